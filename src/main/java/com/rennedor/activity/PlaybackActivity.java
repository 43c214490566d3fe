/*
 * Shows the photos and videos found under the selected storage root in two swipeable grid pages,
 * and lets the user open, share or delete them. After layout, loadImage scans DCIM/Photos and
 * DCIM/Videos on a worker thread into the shared lists photosLists, photoList and videoLists. The
 * handler then builds the checkbox adapters on its own thread. One click listener drives select
 * mode, select-all, delete and share, and movedelete (set by the page listener) tells it which
 * page is current. The same handler also takes messages from Apps.cmdSocket, including battery
 * reports that update the runtime estimate in HomepageActivity and raise low-power popups.
 */
package com.rennedor.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.MediaStore.Video;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.molink.john.wifiviewer.R;
import com.rennedor.config.Apps;
import com.rennedor.config.PathConfig;
import com.rennedor.config.PhotosList;
import com.rennedor.config.SwitchConfig;
import com.rennedor.config.VideoList;
import com.rennedor.images.ConnectHUD;
import com.rennedor.images.ConnectHUD1;
import com.rennedor.images.ConnectHUD2;
import com.rennedor.images.MyImageTextView;
import com.rennedor.images.PhotosAdapter;
import com.rennedor.images.PhotosCheBoxAdapter;
import com.rennedor.images.VideosAdapter;
import com.rennedor.images.VideosCheBoxAdapter;
import com.rennedor.images.ZProgressHUD;
import com.rennedor.nativelibs.CmdSocket;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlaybackActivity extends Fragment {
	/**
	 * Broadcast action registered in register(); on receipt the photo grid is only redrawn from
	 * the current photosLists, and no files are rescanned.
	 */
	public static final String ACTION_DELETE_PHOTO = "com.action.send.ACTION_DELETE_PHOTO";
	private static final String TAG = "PlaybackActivity";
	private static final int SCAN_OK = 0;
	/**
	 * Static and public, so it outlives this fragment; getPhotoVideoList replaces the reference on
	 * each scan. It is index-aligned with photoList, because both deletion paths remove the same
	 * index from both lists.
	 */
	public static List<PhotosList> photosLists = new ArrayList<>();
	/**
	 * Path strings parallel to photosLists; any removal must hit the same index in both lists or
	 * later deletes will drop the wrong entry.
	 */
	public static List<String> photoList = new ArrayList<>();
	private List<String> mSelectedphotosList = new ArrayList<String>();
	private List<String> mSelectedvideosList = new ArrayList<String>();
	private ArrayList<HashMap<String, String>> list1 = new ArrayList<HashMap<String, String>>();
	public enum TYPE {
		PHOTO,
		VIDEO;
	}

	private boolean hasGerResolution = false;
	private List<Integer> batVals = new ArrayList<Integer>();
	Map<Integer, Integer> map = new HashMap<Integer, Integer>();
	List<Integer> list2 = new ArrayList<Integer>();

	private int count = 0;
	private ZProgressHUD progressHUD = null;
	private ConnectHUD connectHUD = null;
	private ConnectHUD1 connectHUD1 = null;
	private ConnectHUD2 connectHUD2 = null;
	private boolean shutdown = false;
	private CmdSocket.CmdParams mCmdParams;
	int index;
	private int flag;
	private TextView t1, t2;
	private ImageView cursor;
	private View rootview;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Counters of battery reports, static so they carry over between fragment instances; each one
	 * triggers at 3 and is then reset to 0.
	 */
	private static int tmp = 0;
	private static int tmp1 = 0;
	private static int tmp2 = 0;
	private RelativeLayout layout_Actionbar;
	private int layout_Actionbar_Height;
	private TextView txt_Playback_Actionbar;
	private ImageView iv_Actionbar_Back, iv_Actionbar_More;
	private ImageView iv_to_bebird, iv_close;
	private MyImageTextView mShare, iv_playback_confirmdelete;

	private LinearLayout linearLayout;

	private TextView iv_playback_Batchdelete, iv_playback_deleteall;

	private ViewPager mPager;
	private List<View> listViews;

	private List<VideoList> videoLists = new ArrayList<>();
	private PhotosCheBoxAdapter mPhptoCheBoxAdapter;
	private PhotosAdapter mPhotosAdapter;

	private VideosCheBoxAdapter mVideosCheBoxAdapter;
	private VideosAdapter mVideosAdapter;
	/**
	 * Stays 0 in the shown code, so the tab cursor's resting x for the first tab is 0.
	 */
	private int offset = 0;
	private int currIndex = 0;

	/**
	 * 0 when the built-in storage is shown and 1 for external storage, set by loadImage.
	 */
	private int currSdcardItem = 0;
	private List<String> videoList = new ArrayList<String>();
	private TextView no_poots, no_vodeo;

	private GridView gd_Photos, gd_Videos;
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter mAdapter;

	/**
	 * True while the video page is current; flips only when onPageSelected moves between the two
	 * pages, and picks the video or photo branch in delete and share.
	 */
	private boolean movedelete = false;
	/**
	 * True while batch select mode is on; toggled by the select button and reset when delete is
	 * confirmed from the action bar.
	 */
	private boolean falg = false;
	private SwitchConfig mSwitchConfig;
	private PopupWindow pWindow;

	private ImageView imageview_progress_spinner1;
	/**
	 * Content URIs collected by the last share click; message 48 in the handler reuses them, and
	 * onStop clears them.
	 */
	private ArrayList<Uri> imageUris = new ArrayList<Uri>();
	private ProgressDialog mProgressDialog;

	private OnClickListener clickListener = new OnClickListener() {

		// Single dispatcher for every button in the fragment and its share popup, switched on view
		// id; the adapters used here exist only after the handler has processed SCAN_OK.
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// Select-all toggle. The no-argument setEditStatusdeleteall() reports the adapter's
			// current select-all state, so each tap flips between every item checked and none
			// checked on the current page.
			case R.id.iv_playback_deleteall:
				mPhptoCheBoxAdapter.setFlag(true);
				if (movedelete == true) {
					if (mVideosCheBoxAdapter.setEditStatusdeleteall() == true) {
						mVideosCheBoxAdapter.setEditStatusdeleteall(false);
						cancelVideo();
						linearLayout.setVisibility(View.GONE);
					} else {
						linearLayout.setVisibility(View.VISIBLE);
						allVideoElection();
						mVideosCheBoxAdapter.setEditStatusdeleteall(true);
					}

				} else if (mPhptoCheBoxAdapter.setEditStatusdeleteall() == true) {
					mPhptoCheBoxAdapter.setEditStatusdeleteall(false);
					cancel();
					mPhptoCheBoxAdapter.notifyDataSetChanged();
					linearLayout.setVisibility(View.GONE);

				} else {
					// Both setVisibility calls here end with the bar VISIBLE, whatever
					// photosdeleteshow decides in between.
					mPhptoCheBoxAdapter.setEditStatusdeleteall(true);
					allElection();
					linearLayout.setVisibility(View.VISIBLE);
					photosdeleteshow();
					mPhptoCheBoxAdapter.notifyDataSetChanged();
					linearLayout.setVisibility(View.VISIBLE);

				}
				break;

			// Opens the confirmation for the current page only; select mode and the select-all
			// button are reset at once, before the user answers the dialog.
			case R.id.iv_playback_confirmdelete:
				mPhptoCheBoxAdapter.setFlag(false);
				if (movedelete) {
					dialog(TYPE.VIDEO, true);

				}

				if (!movedelete) {
					dialog(TYPE.PHOTO, true);

				}
				falg = false;

				iv_playback_deleteall.setVisibility(View.GONE);

				break;
			// Entering or leaving select mode both clear every checkbox first, so a new selection
			// always starts empty. setTextSize(0, ...) uses unit 0, which is
			// TypedValue.COMPLEX_UNIT_PX, so the dimension is applied in pixels.
			case R.id.iv_playback_Batchdelete:
				if (falg == true) {
					falg = false;
					mPhptoCheBoxAdapter.setEditStatus(false);
					mVideosCheBoxAdapter.setEditStatus(false);
					mPhptoCheBoxAdapter.setFlag(false);
					iv_playback_Batchdelete.setText(R.string.str_playback_select);
					iv_playback_Batchdelete.setTextColor(getResources().getColor(R.color.black));
					iv_playback_Batchdelete.setTextSize(0, getResources().getDimension(R.dimen._12sdp));
					iv_playback_deleteall.setVisibility(View.GONE);
					cancelVideo();
					cancel();
					linearLayout.setVisibility(View.GONE);
				} else {
					falg = true;
					cancelVideo();
					cancel();
					iv_playback_deleteall.setVisibility(View.VISIBLE);
					mPhptoCheBoxAdapter.setEditStatus(true);
					mVideosCheBoxAdapter.setEditStatus(true);

					iv_playback_Batchdelete.setTextColor(getResources().getColor(R.color.color));
					iv_playback_Batchdelete.setTextSize(0, getResources().getDimension(R.dimen._10sdp));
					iv_playback_Batchdelete.setText(R.string.str_playback_cancel);
					iv_playback_deleteall.setText(R.string.str_playback_all);
					mPhptoCheBoxAdapter.notifyDataSetChanged();
					mVideosCheBoxAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.iv_playback_share:
				// Rebuilt on every share tap, so earlier URIs are never re-sent from here.
				imageUris.clear();
				if (movedelete == true) {
					Toast.makeText(getActivity().getApplicationContext(), R.string.share, Toast.LENGTH_LONG).show();
					if (movedelete == true) {
						Iterator<String> iter_videolist = videoList.iterator();
						// Only checked items whose file still exists are shared; a checked item
						// with a missing file is skipped silently.
						for (int i = 0; i < videoLists.size(); i++) {
							if (videoLists.get(i).isChecbox()) {
								File f1 = new File(videoLists.get(i).getPhotoPath());
								if (f1.exists()) {
									String videoPath = f1.getPath();
									// A video item's path may point at its .jpg thumbnail. The
									// playable file has the same base name with .avi, so the path
									// is rewritten before the URI is made.
									if (videoPath.endsWith(".jpg"))
										videoPath = videoPath.replace(".jpg", ".avi");

									Log.e(TAG, "file path:" + videoPath);
									Uri imageUri = getUri1(videoPath);
									imageUris.add(imageUri);

								}

							}

						}
						// Nothing selected: the case ends without any chooser or popup.
						if (imageUris.isEmpty()) {
							break;
						}
						// When HomepageActivity.tvMin1 is set, the share popup is shown instead of
						// the system chooser; a later message 48 can send the collected URIs.
						if (HomepageActivity.tvMin1) {
							initPopupPhotoinfo1();
							popupWindowPhotoinfo();

						} else {
							// One video goes out as a single EXTRA_STREAM with ACTION_SEND and two
							// or more as a list with ACTION_SEND_MULTIPLE, so a lone file reaches
							// targets that accept only single sends.
							if (imageUris.size() == 1) {
								Intent shareIntent = new Intent();
								shareIntent.setAction(Intent.ACTION_SEND);
								Log.e(TAG, "file uri" + imageUris.get(0));
								// The grant flags let the chosen app read the FileProvider content
								// URIs built by getUri1.
								shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
								shareIntent.setType("video/*");
								shareIntent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
								startActivity(Intent.createChooser(shareIntent, ""));

							} else {
								Intent shareIntent = new Intent();
								shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
								Log.e(TAG, "file uri" + imageUris.get(0));
								shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
								shareIntent.setType("video/*");
								shareIntent.putExtra(Intent.EXTRA_STREAM, imageUris);
								startActivity(Intent.createChooser(shareIntent, ""));
							}
						}
					}

				}
				// Photos always use ACTION_SEND_MULTIPLE with a parcelable list, even for one
				// photo.
				if (movedelete == false) {

					Iterator<String> iter_list = photoList.iterator();
					for (int i = 0; i < photosLists.size(); i++) {
						if (photosLists.get(i).isChecbox()) {
							File file = new File(photosLists.get(i).getPhotoPath());

							if (file.exists()) {

								Uri uri = getUri(file.getPath());
								imageUris.add(uri);
								Log.e(TAG, "file uri" + file.getPath());
							}

						}
					}
					if (imageUris.isEmpty()) {
						break;
					}
					if (HomepageActivity.tvMin1) {
						initPopupPhotoinfo1();
						popupWindowPhotoinfo();

					} else {
						Intent shareIntent = new Intent();
						shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
						shareIntent.setType("image/*");
						Log.e(TAG, "file uri" + imageUris.get(0));
						shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
						startActivity(Intent.createChooser(shareIntent, ""));
					}


				}

				break;
			// Sends the command from shutdown() on a worker thread and closes the share popup
			// without waiting for it.
			case R.id.iv_to_bebird:
				shutdown();

				pWindowGone();
				break;
			case R.id.iv_home_clos:
				pWindowGone();
				break;
			default:
				break;
			}

		}
	};
	
	/**
	 * Walks every row of the external video store and compares its DATA path with path for an
	 * exact string match. The first match returns that row's content URI, built by appending its
	 * _ID. A row without a DATA column is skipped, and null comes back when no row matches or the
	 * store is empty.
	 */
	public Uri getMediaUriFromPath(Context context, String path) {
	    Uri mediaUri = Video.Media.EXTERNAL_CONTENT_URI;
	    Cursor cursor = context.getContentResolver().query(
	            mediaUri,
	            null,
	            null,
	            null,
	            null);

	    if (cursor.getCount() > 0) {
	        for (int i = 0; i < cursor.getCount(); i++) {
	            cursor.moveToPosition(i);
	  
	            int data = cursor.getColumnIndex(Video.Media.DATA);
	            if (data == -1) continue;
	  
	            String videoPath = cursor.getString(data);
	            Log.e(TAG, videoPath+"");
	            if (videoPath.equals(path)) {
	                int ringtoneID = cursor.getColumnIndex(Video.Media._ID);
	                long id = cursor.getLong(ringtoneID);
	                return ContentUris.withAppendedId(mediaUri, id);
	            }
	        }
	        cursor.close();
	    }
	    return null;
	}
	
	/**
	 * Looks up an image by exact absolute path. A hit returns the images base URI with its id
	 * appended, for example id 42 gives .../images/media/42. A miss inserts a new row holding only
	 * the DATA path and returns the URI of that insert, but only when the file exists; otherwise
	 * it returns null.
	 */
	public static Uri getImageContentUri(Context context, File imageFile) {  
	    String filePath = imageFile.getAbsolutePath();  
	    Cursor cursor = context.getContentResolver().query(  
	            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },  
	            MediaStore.Images.Media.DATA + "=? ",  
	            new String[] { filePath }, null);  
	    if (cursor != null && cursor.moveToFirst()) {  
	        int id = cursor.getInt(cursor  
	                .getColumnIndex(MediaStore.MediaColumns._ID));  
	        Uri baseUri = Uri.parse("content://media/external/images/media");  
	        return Uri.withAppendedPath(baseUri, "" + id);  
	    } else {  
	        if (imageFile.exists()) {  
	            ContentValues values = new ContentValues();  
	            values.put(MediaStore.Images.Media.DATA, filePath);  
	            return context.getContentResolver().insert(  
	                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);  
	        } else {  
	            return null;  
	        }  
	    }  
	}

	private Uri getUri1(String path) {
		Uri uri = null;

		if (Build.VERSION.SDK_INT >= 24) {
			uri = FileProvider.getUriForFile(getActivity(), "com.tornelio.isee.fileprovider", new File(path));
		} else {
			uri = Uri.fromFile(new File(path));
		}
		return uri;
	}

	/**
	 * Same result as getUri1; the share click uses this one for photos.
	 */
	private Uri getUri(String path) {
		Uri uri = null;

		if (Build.VERSION.SDK_INT >= 24) {
			uri = FileProvider.getUriForFile(getActivity(), "com.tornelio.isee.fileprovider", new File(path));
			} else {
			uri = Uri.fromFile(new File(path));
		}
		return uri;
	}

	private void photoslistdelete() {

		mSelectedphotosList.clear();
		mPhotosAdapter.setEditStatusdeleteall(false);
		mPhotosAdapter.notifyDataSetChanged();
	}

	private void videosslistdelete() {

		mSelectedvideosList.clear();
		mVideosCheBoxAdapter.setEditStatusdeleteall(false);
		mVideosCheBoxAdapter.notifyDataSetChanged();
	}


	private void intdelete() {
		if (photoList.size() == 0 || photoList == null) {
			no_poots.setVisibility(View.VISIBLE);
		} else {
			no_poots.setVisibility(View.GONE);
		}
		if (videoList.size() == 0 || videoList == null) {
			no_vodeo.setVisibility(View.VISIBLE);
		} else {
			no_vodeo.setVisibility(View.GONE);
		}
		mVideosAdapter.setEditStatusdeleteall(false);
		mVideosAdapter.setEditStatus(false);
		mVideosAdapter.notifyDataSetChanged();
		mSelectedphotosList.clear();
		mSelectedvideosList.clear();
		linearLayout.setVisibility(View.GONE);
		iv_playback_deleteall.setVisibility(View.GONE);

	}

	/**
	 * Shows the delete and share bar only while mSelectedphotosList holds at least one entry.
	 */
	private void photosdeleteshow() {

		if (mSelectedphotosList.size() <= 0) {
			linearLayout.setVisibility(View.GONE);
		} else {
			linearLayout.setVisibility(View.VISIBLE);
		}
	}

	private void videosdeleteshow() {

		if (mSelectedvideosList.size() <= 0) {
			linearLayout.setVisibility(View.GONE);
		} else {
			linearLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Checks every photo; the adapter draws its boxes from these same PhotosList objects, so a
	 * notify is enough to redraw.
	 */
	private void allElection() {
		for (int i = 0; i < photosLists.size(); i++) {

			photosLists.get(i).setChecbox(true);
		}
		mPhptoCheBoxAdapter.notifyDataSetChanged();
	}

	/**
	 * Unchecks every photo and redraws; called whenever select mode starts, ends or the page
	 * changes.
	 */
	private void cancel() {
		for (int i = 0; i < photosLists.size(); i++) {

			photosLists.get(i).setChecbox(false);

		}
		mPhptoCheBoxAdapter.notifyDataSetChanged();
	}

	/**
	 * Video counterpart of allElection, over videoLists.
	 */
	private void allVideoElection() {
		for (int i = 0; i < videoLists.size(); i++) {

			videoLists.get(i).setChecbox(true);
		}
		mVideosCheBoxAdapter.notifyDataSetChanged();
	}

	/**
	 * Video counterpart of cancel, over videoLists.
	 */
	private void cancelVideo() {
		for (int i = 0; i < videoLists.size(); i++) {

			videoLists.get(i).setChecbox(false);

		}
		mVideosCheBoxAdapter.notifyDataSetChanged();
	}

	/**
	 * Asks before deleting every checked item of the given type. Confirm deletes them and leaves
	 * select mode. Cancel also leaves select mode and clears every checkbox on both pages.
	 */
	private void dialog(final TYPE delete,boolean falg) {
		String warning, message;
		warning = getString(R.string.str_playback_warning);
		if (delete == TYPE.PHOTO) {
			message = getString(R.string.str_playback_deletephoto);
		} else if (delete == TYPE.VIDEO) {
			message = getString(R.string.str_playback_deletevideo);
		} else {
			message = "";
		}
		AlertDialog dialog;
		AlertDialog.Builder builder = new Builder(getActivity());
		builder.setMessage(message);
		builder.setTitle(warning);
		builder.setPositiveButton(R.string.str_playback_confirm, new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				iv_playback_Batchdelete.setText(R.string.str_playback_select);
				iv_playback_Batchdelete.setTextColor(getResources().getColor(R.color.black));
				// The single-argument setTextSize is in scaled pixels (sp), unlike the pixel sizes
				// set by the select button.
				iv_playback_Batchdelete.setTextSize(17);
				if (delete == TYPE.PHOTO) {
					mPhptoCheBoxAdapter.setEditStatus(false);
					mVideosCheBoxAdapter.setEditStatus(false);

					// Walks from the end so each removal shifts only items already visited. For
					// example, with items 1 and 3 of 5 checked, index 3 goes first and index 1
					// still names the right item.
					for (int i = photosLists.size() - 1; i >= 0; i--) {
						
						if (photosLists.get(i).isChecbox()) {
							File file = new File(photosLists.get(i).getPhotoPath());
							// Only items whose file exists are dropped from the lists; a checked
							// entry with a missing file stays in the grid.
							if (file.exists()) {
								file.delete();
								photosLists.remove(i);
								photoList.remove(i);
								
							}
						}
					}
					mPhptoCheBoxAdapter.notifyDataSetChanged();

					linearLayout.setVisibility(View.GONE);
				}

				else if (delete == TYPE.VIDEO) {
					mVideosCheBoxAdapter.setEditStatus(false);
					mPhptoCheBoxAdapter.setEditStatus(false);

					for (int i = videoLists.size() - 1; i >= 0; i--) {
						if (videoLists.get(i).isChecbox()) {
							File file = new File(videoLists.get(i).getPhotoPath());
							if (file.exists()) {
								// An .mp4 item is a single file; any other video item has its
								// parent folder passed to PathConfig.deleteFiles. Unlike the photo
								// branch, photoList is not touched here.
								if (file.getName().endsWith(".mp4")) file.delete(); else PathConfig.deleteFiles(file.getParentFile());
								videoLists.remove(i);
								mVideosCheBoxAdapter.notifyDataSetChanged();
							}

						}

					}

					Log.e(TAG, "video" + videoLists.size());
					linearLayout.setVisibility(View.GONE);
				}

				// Refreshes both empty-state labels from the lists as they are after the deletion.
				if (photosLists.size() == 0 || photosLists == null) {
					no_poots.setVisibility(View.VISIBLE);
				} else {
					no_poots.setVisibility(View.GONE);
				}

				if (videoLists.size() == 0 || videoLists == null) {
					no_vodeo.setVisibility(View.VISIBLE);
				} else {
					no_vodeo.setVisibility(View.GONE);
				}
			}

		});
		builder.setNegativeButton(R.string.str_playback_cancel, new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				iv_playback_Batchdelete.setText(R.string.str_playback_select);
				iv_playback_Batchdelete.setTextColor(getResources().getColor(R.color.black));
				iv_playback_Batchdelete.setTextSize(17);
				mPhptoCheBoxAdapter.setEditStatus(false);
				mVideosCheBoxAdapter.setEditStatus(false);
				cancelVideo();
				cancel();

				linearLayout.setVisibility(View.GONE);
			}
		});
		dialog = builder.create();
		dialog.show();

	}


	/**
	 * Factory used by the host to create the page; it takes no arguments.
	 */
	public static Fragment newInstance() {
		PlaybackActivity fragment = new PlaybackActivity();

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_playback, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics outMetrics = getResources().getDisplayMetrics();
		screenWidth = outMetrics.widthPixels;
		screenHeight = outMetrics.heightPixels;
		register();
		mSwitchConfig = new SwitchConfig(getActivity());
		
		// The activity's "home" extra, defaulting to 0, is stored in flag.
		flag = getActivity().getIntent().getIntExtra("home", 0);
		initImageView(view);
		initTextView(view);
		InitViewPager(view);
		Apps.cmdSocket.setHandler(handler);
		
	}

	/**
	 * Builds one map per photo path in list, each with its "content" path and a "false" flag
	 * string.
	 */
	private void initDate() {
		list.clear();
		for (int i = 0; i < photoList.size(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			Log.e("aaaa", "sdsds" + photoList.get(i));
			map.put("content", photoList.get(i));
			map.put("flag", "false");
			list.add(map);
		}

	}

	/**
	 * The two tab labels jump the pager to page 0 (photos) or page 1 (videos).
	 */
	private void initTextView(View view) {
		t1 = (TextView) view.findViewById(R.id.text1);
		t2 = (TextView) view.findViewById(R.id.text2);

		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));

	}

	/**
	 * Both pages are inflated once and held in listViews, and the adapter hands out these same
	 * views. The empty labels, action-bar buttons and grid listeners are all looked up from them
	 * here.
	 */
	private void InitViewPager(View v) {
		mPager = (ViewPager) v.findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		listViews.add(mInflater.inflate(R.layout.layout_photos, null));
		listViews.add(mInflater.inflate(R.layout.layout_videos, null));

		no_poots = (TextView) listViews.get(0).findViewById(R.id.no_poots);
		no_vodeo = (TextView) listViews.get(1).findViewById(R.id.no_video);
		no_poots.setTypeface(Apps.typeFaceHold);
		no_vodeo.setTypeface(Apps.typeFaceHold);

		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		iv_playback_Batchdelete = (TextView) v.findViewById(R.id.iv_playback_Batchdelete);

		iv_playback_Batchdelete.setOnClickListener(clickListener);
		linearLayout = (LinearLayout) v.findViewById(R.id.delete);
		iv_playback_deleteall = (TextView) v.findViewById(R.id.iv_playback_deleteall);
		iv_playback_deleteall.setOnClickListener(clickListener);
		mShare = (MyImageTextView) v.findViewById(R.id.iv_playback_share);
		mShare.setOnClickListener(clickListener);
		iv_playback_confirmdelete = (MyImageTextView) v.findViewById(R.id.iv_playback_confirmdelete);
		iv_playback_confirmdelete.setOnClickListener(clickListener);

		gd_Photos = (GridView) listViews.get(0).findViewById(R.id.gd_Photos);

		gd_Photos.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// In select mode a tap toggles that photo's box. Otherwise it opens
				// ImagePagerActivity with the grid position.
				if (mPhptoCheBoxAdapter.getEditStatus()) {
					if (photosLists.get(position).isChecbox()) {
						photosLists.get(position).setChecbox(false);

					} else {
						photosLists.get(position).setChecbox(true);
					}

					mPhptoCheBoxAdapter.notifyDataSetChanged();

					// The return exits onItemClick at the first checked photo with the bar shown.
					// The bar is hidden only when no photo is checked, and only then does the log
					// below run.
					for (int i = 0; i < photosLists.size(); i++) {
						if (photosLists.get(i).isChecbox()) {
							linearLayout.setVisibility(View.VISIBLE);

							return;
						} else {
							linearLayout.setVisibility(View.GONE);
						}

					}
					Log.e(TAG, "add position:" + position + "mSelectedphotosList" + mSelectedphotosList.size());
				} else {
					Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
					intent.putExtra("position", position);
					startActivity(intent);

				}

			}
		});

		// Returning true consumes the long press, so no item click follows it; the press offers to
		// delete that single photo.
		gd_Photos.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				dialogDelete(TYPE.PHOTO, position);
				return true;
			}
		});

		gd_Videos = (GridView) listViews.get(1).findViewById(R.id.gd_Videos);

		gd_Videos.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Same toggle rule as the photo grid, but break keeps the method running after the
				// first checked item is found.
				if (mVideosCheBoxAdapter.getEditStatus()) {
					if (videoLists.get(position).isChecbox()) {
						videoLists.get(position).setChecbox(false);

					} else {
						videoLists.get(position).setChecbox(true);
					}


					mVideosCheBoxAdapter.notifyDataSetChanged();

					for (int i = 0; i < videoLists.size(); i++) {
						if (videoLists.get(i).isChecbox()) {
							linearLayout.setVisibility(View.VISIBLE);
							break;
						} else {
							linearLayout.setVisibility(View.GONE);
						}

					}
				} else {

					// Playback gets the .avi beside a .jpg thumbnail path, matching the rule used
					// when sharing.
					String	videoPath = videoLists.get(position).getPhotoPath();
					Intent intent = new Intent(getActivity(), PlayerActivity.class);
					if(videoPath.endsWith(".jpg"))
						videoPath = videoPath.replace(".jpg", ".avi");
					intent.putExtra("videoPath", videoPath);
					Log.e(TAG, "videoPath"+videoPath);
					startActivity(intent);

				}

			}
		});

		gd_Videos.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				dialogDelete(TYPE.VIDEO, position);

				return true;
			}
		});

	}

	private void initImageView(View v) {

		// Sets up the tab underline cursor and the action bar, and schedules the media scan.
		cursor = (ImageView) v.findViewById(R.id.cursor);

		DisplayMetrics dm;
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenW = dm.widthPixels;
		offset = 0;

		// The underline bitmap is scaled to half the screen width and half its own height, so it
		// spans one tab. For example, on a 1080-pixel screen it becomes 540 pixels wide.
		Bitmap bmpTabLine = BitmapFactory.decodeResource(getResources(), R.drawable.aaa1);
		bmpTabLine = zoomImg(bmpTabLine, screenW / 2, bmpTabLine.getHeight() / 2);
		cursor.setImageBitmap(bmpTabLine);
		Matrix matrix = new Matrix();
		// With offset at 0 this translation leaves the cursor at x 0, under the photos tab.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);

		txt_Playback_Actionbar = (TextView) v.findViewById(R.id.txt_Playback_Actionbar);
		// Posting delays the scan until the view is attached and InitViewPager has run, since
		// loadImage needs the grids and the title label.
		txt_Playback_Actionbar.post(new Runnable() {
			@Override
			public void run() {
				loadImage();
			}
		});

		layout_Actionbar = (RelativeLayout) v.findViewById(R.id.layout_actionbar);

		iv_Actionbar_Back = (ImageView) v.findViewById(R.id.iv_playback_actionbar_back);
		iv_Actionbar_Back.setOnClickListener(clickListener);

		iv_Actionbar_More = (ImageView) v.findViewById(R.id.iv_playback_actionbar_more);
		iv_Actionbar_More.setOnClickListener(clickListener);
		
		// getHeight returns 0 before layout, so the height is read in a posted runnable.
		layout_Actionbar.post(new Runnable() {
			@Override
			public void run() {
				layout_Actionbar_Height = layout_Actionbar.getHeight();

			}
		});

	}

	/**
	 * Callback handler, bound to the looper of the thread that constructs the fragment. It
	 * receives SCAN_OK from the scan thread and numbered device messages from Apps.cmdSocket.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case SCAN_OK:
				// The progress dialog opened by loadImage is closed here once the scan has
				// finished.
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				// New adapters are built over whatever lists the scan just assigned. Older
				// adapters kept the previous list objects, which the scan cleared before replacing
				// them.
				mPhptoCheBoxAdapter = new PhotosCheBoxAdapter(getActivity(), photosLists, gd_Photos);

				
				gd_Photos.setAdapter(mPhptoCheBoxAdapter);
				if (photosLists.size() == 0 || photosLists == null) {
					no_poots.setVisibility(View.VISIBLE );
				} else {
					no_poots.setVisibility(View.GONE);
				}
				mVideosCheBoxAdapter = new VideosCheBoxAdapter(getActivity(), videoLists, gd_Videos);
				gd_Videos.setAdapter(mVideosCheBoxAdapter);
				if (videoLists.size() == 0 || videoLists == null) {
					no_vodeo.setVisibility(View.VISIBLE);
				} else {
					no_vodeo.setVisibility(View.GONE);
				}
				break;
			case 39:
				// device state report: battery level in obj, status bits in arg1
				count = 0;
				// The cast expects msg.obj to hold an Integer.
				int battery = (Integer) msg.obj;
				int tvMmin = 0;
				count = 0;
				if (CmdSocket.newEquipment) {
					int ret = msg.arg1;
					String strState = HomepageActivity.binaryToDecimal(ret);
					// Left-pads the state string with zeros to 8 characters, so the fixed offsets
					// below always index valid positions. For example, "101" becomes "00000101".
					if (strState.length() < 8) {
						String temstr = "";
						for (int i = 0; i < (8 - strState.length()); i++) {
							temstr += "0";
						}
						strState = temstr + strState;
					}
					Log.e(TAG, "strState" + strState + "**" + strState.substring(strState.length() - 3));
					Log.e(TAG, "strState---" + ret);
					  // With the string read most significant first, each check looks at one
					  // character counted from the end. These are end-8 (bit 7), end-5 (bit 4),
					  // end-4 (bit 3), end-3 (bit 2), end-2 (bit 1) and the last character (bit
					  // 0).
					  if ("1".equals(strState.substring((strState.length()-8), strState.length() - 7))) {
						  Log.e(TAG, "无电即将关机 " );
	                    }
					// Bit 4 must be set in 3 reports in a row before mFivePercent is raised; any
					// report without it resets the count and clears the flag. The popup also needs
					// mLowPower2 and mCharging, and it clears all three low-power flags so it does
					// not repeat.
					if ("1".equals(strState.substring((strState.length()-5), strState.length() - 4))) {

							Log.e(TAG, "ret==== < 5 ");

							tmp1++;
							if (tmp1 == 3) {
								Apps.mFivePercent = true;
								Apps.mTenPercent = false;
								tmp1 = 0;
								if (Apps.mLowPower2 == true && Apps.mCharging == true) {
									Apps.mLowPower2 = false;
									Apps.mLowPower10 = false;
									Apps.mLowPower = false;

									connectHUD1 = new ConnectHUD1(getActivity());
									connectHUD1.show();
									connectHUD1.setCancelable(true);
								}

							}
						} else {
							Log.e(TAG, "ret====///");
							tmp1 = 0;
							Apps.mFivePercent = false;
						}
					
					// Bit 3 needs 3 reports in a row to raise mTenPercent. When the bit is clear,
					// tmp restarts and tmp2 counts clear reports; tmp2 is never reset by a set
					// bit, so mTenPercent is cleared on every third clear report, consecutive or
					// not.
					if ("1".equals(strState.substring((strState.length()-4), strState.length() - 3))) {
							Log.e(TAG, "ret==== < 10 ");
							tmp++;
							if (tmp == 3) {
								Apps.mTenPercent = true;
								Apps.mFivePercent = false;
								tmp = 0;
								if (Apps.mLowPower10 == true && Apps.mCharging == true) {
									Apps.mLowPower10 = false;
									Apps.mLowPower = false;

									connectHUD = new ConnectHUD(getActivity());
									connectHUD.show();
									connectHUD.setCancelable(true);
								}

							}
						} else {
							Log.e(TAG, "ret====///");
							tmp = 0;
							tmp2++;
							if (tmp2 == 3) {
								Apps.mTenPercent = false;
								tmp2 = 0;
							}

						}
					
					if ("1".equals(strState.substring((strState.length()-3), strState.length() - 2))) {
							Log.e(TAG, "镜头LED亮");
						} 
					
					if ("1".equals(strState.substring((strState.length()-2), strState.length() - 1))) {
							Log.e(TAG, "充满电");
						} 
					// Bit 0 set makes mCharging false and restarts the bit-3 count. Both low-power
					// popups above require mCharging true, so they appear only while this bit is
					// clear.
					if ("1".equals(strState.substring(strState.length() - 1))) {
						Log.e(TAG, "USB充电");
						Apps.mCharging = false;
						tmp = 0;
					} else {

						Apps.mCharging = true;
						// A full reading maps to a fixed value per logo: 90 for logo 1 or 2,
						// otherwise 68.
						if (battery >= 100) {

							if (HomepageActivity.logo == 1 || HomepageActivity.logo == 2)
							{

								HomepageActivity.tvMin = 90;
							} else {
								HomepageActivity.tvMin = 68;
							}
						} else {
							if (HomepageActivity.logo == 1 || HomepageActivity.logo == 2)
							{

								// Runtime is piecewise linear in battery. For logo 1 or 2, 10
								// gives 10*37/20 = 18 in integer math and 60 gives 40*0.665+37 =
								// 63.6, truncated to 63. Both pieces give 37 at 20. For other
								// logos, 10 gives 7 and 60 gives 41.
								if (battery < 20) {
									tvMmin = (int) (battery * 37 / 20);
								} else {
									tvMmin = (int) ((battery - 20) * 0.665 + 37);
								}

							} else {

								if (battery < 20) {
									tvMmin = (int) (battery * 15 / 20);
								} else {
									tvMmin = (int) ((battery - 20) * 0.665 + 15);
								}

							}
							HomepageActivity.tvBattery = battery;
							HomepageActivity.tvMin = tvMmin;
							// Above 30 every low-power popup is re-armed; between 21 and 30 the
							// flags keep their state, so a popup is not raised again near the
							// threshold.
							if (battery > 30) {
								Apps.mLowPower = true;
								Apps.mLowPower2 = true;
								Apps.mLowPower10 = true;
							}
						}
					}

					}
						
					
				 else {
					
						// Devices without the newEquipment state bits use the same runtime
						// estimate but raise popups from the battery value itself.
						if (battery >= 100) {

							if (HomepageActivity.logo == 1 || HomepageActivity.logo == 2)
							{

								HomepageActivity.tvMin = 90;
							} else {
								HomepageActivity.tvMin = 68;
							}
						} else {
							if (HomepageActivity.logo == 1 || HomepageActivity.logo == 2)
							{

								if (battery < 20) {
									tvMmin = (int) (battery * 37 / 20);
								} else {
									tvMmin = (int) ((battery - 20) * 0.665 + 37);
								}

							} else {

								if (battery < 20) {
									tvMmin = (int) (battery * 15 / 20);
								} else {
									tvMmin = (int) ((battery - 20) * 0.665 + 15);
								}

							}
							HomepageActivity.tvBattery = battery;
							HomepageActivity.tvMin = tvMmin;
							if (battery <= 20) {
								// The 2% popup clears mLowPower10 as well, so the 10% popup cannot
								// follow it. For example, at 8 the 10% popup shows once; at 2 the
								// 2% popup still shows, since mLowPower2 is still set.
								if (battery <= 2 && Apps.mLowPower2) {
									Apps.mLowPower2 = false;
									Apps.mLowPower10 = false;
									Apps.mLowPower = false;

									connectHUD1 = new ConnectHUD1(getActivity());
									connectHUD1.show();
									connectHUD1.setCancelable(true);
								} else if (battery <= 10 && Apps.mLowPower10) {
									Apps.mLowPower10 = false;
									Apps.mLowPower = false;

									connectHUD = new ConnectHUD(getActivity());
									connectHUD.show();
									connectHUD.setCancelable(true);
								}

							} else {
								if (battery > 30) {
									Apps.mLowPower = true;
									Apps.mLowPower2 = true;
									Apps.mLowPower10 = true;
								}
							}

						}

				}

				break;
			case 40:
				
				break;
			// Repeats the share chooser with the URIs kept from the last share tap, using the same
			// single or multiple rules for the current page.
			case 48:
				if(movedelete)
				{
					if(imageUris.size() == 1)
					{
						Intent shareIntent = new Intent();
						shareIntent.setAction(Intent.ACTION_SEND);
						Log.e(TAG, "file uri" + imageUris.get(0));
						shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						shareIntent.setType("video/*");
						shareIntent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
						startActivity(Intent.createChooser(shareIntent, ""));

					} else {
						Intent shareIntent = new Intent();
						shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
						Log.e(TAG, "file uri" + imageUris.get(0));
						shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						shareIntent.setType("video/*");
						shareIntent.putExtra(Intent.EXTRA_STREAM, imageUris);
						startActivity(Intent.createChooser(shareIntent, ""));
					}
				}
				
				
				if(!movedelete)
				{
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
					shareIntent.setType("image/*");
					Log.e(TAG, "file uri" + imageUris.get(0));
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
					startActivity(Intent.createChooser(shareIntent, ""));
				}
					
				
				break;
				
			}
			
			return true;
		}
	});

	/**
	 * Tab label listener; index is the pager page it selects.
	 */
	public class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	public class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float v, int i1) {
		}

		/**
		 * Slides the tab cursor between x 0 and one over 300 ms, and fillAfter keeps it at the end
		 * position. With offset 0, one is half the screen width, for example 540 on a 1080-pixel
		 * screen. Entering a page clears that page's checkboxes and hides the action bar.
		 */
		@Override
		public void onPageSelected(int position) {
			int one = offset * 2 + screenWidth / 2;
			Animation animation = null;
			switch (position) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);

					Log.e(TAG, "Photos move:" + animation);
					// movedelete changes only on an actual move between pages, so share and delete
					// follow the page shown.
					movedelete = false;
				}
				cancel();
				linearLayout.setVisibility(View.GONE);
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
					Log.e(TAG, "Videos move:" + animation);
					movedelete = true;
				}
				cancelVideo();
				linearLayout.setVisibility(View.GONE);

				break;
			}
			currIndex = position;
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
	}

	/**
	 * No menu items are handled here; every item goes to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {


		default:
			return super.onOptionsItemSelected(item);

		}
	}

	/**
	 * Serves the two fixed page views from listViews; instantiateItem returns the view itself, so
	 * isViewFromObject is a plain identity check.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	/**
	 * Runs on a worker thread, sending command type 4099 twice with 300 ms between sends. An
	 * interrupt during the sleep skips the second send silently.
	 */
	private void shutdown() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				
				try {
					mCmdParams = Apps.cmdSocket.new CmdParams();
					mCmdParams.cmdType = 4099;
					Apps.cmdSocket.sendCommand(mCmdParams);
					Thread.sleep(300);
					if (!shutdown) {
						mCmdParams = Apps.cmdSocket.new CmdParams();
					}
					mCmdParams.cmdType = 4099;
					Apps.cmdSocket.sendCommand(mCmdParams);
				} catch (InterruptedException e) {
				}

			}
		}).start();

	}

	private void loadImage() {

		// The dialog stays up until the handler receives SCAN_OK.
		mProgressDialog = ProgressDialog.show(getActivity(), null, "Loading...");
		if (PathConfig.sdcardItem == PathConfig.SdcardSelector.EXTERNAL){
			// External storage was chosen but has no root: the choice is saved as built-in through
			// writeSdcardChoose(false) and the title changes, so the scan below uses the built-in
			// root.
			if (PathConfig.getRootPath() == null)
			{

				Toast.makeText(getActivity(), R.string.str_playback_notfindexcard,
						Toast.LENGTH_LONG).show();
				mSwitchConfig.writeSdcardChoose(false);
				PathConfig.sdcardItem = PathConfig.SdcardSelector.BUILT_IN;
				currSdcardItem = 0;
				txt_Playback_Actionbar
				.setText(R.string.tv_Playback_BuiltinSdcard);
			}
				else
			{
				PathConfig.sdcardItem = PathConfig.SdcardSelector.EXTERNAL;
				currSdcardItem = 1;
				txt_Playback_Actionbar
				.setText(R.string.tv_Playback_ExternalSdcard);
			}
	
		} else{
			currSdcardItem = 0;
			txt_Playback_Actionbar.setText(R.string.tv_Playback_BuiltinSdcard);
		}

		// Scans the Photos and Videos folders under DCIM of the root that was just settled.
		getPhotoVideoList(new File(PathConfig.getRootPath() + "/DCIM/Photos"),
				new File(PathConfig.getRootPath() + "/DCIM/Videos"));
	}



	private void getPhotoVideoList(final File photoPath, final File videoPath) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				
			
				photoList.clear();
				photoList = PathConfig.getImagesList(photoPath);
				photosLists = PathConfig.getImagesList1(photoPath);
				videoLists.clear();
				videoLists = PathConfig.getVideosList(videoPath);
				

				Log.e(TAG, "images size:" + photoList.size() + " videos size:" + videoLists.size());
				handler.sendEmptyMessage(SCAN_OK);
			}
		}).start();
	}

	/**
	 * Scales by the ratio of target to source size on each axis, with filtering. For example, a
	 * 200x20 bitmap sized to 540x10 is scaled by 2.7 and 0.5.
	 */
	private Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		return newbm;
	}

	/**
	 * Registered on the host activity in onViewCreated and removed in onDestroyView, so each view
	 * lifetime holds exactly one registration.
	 */
	private void register() {
		IntentFilter action = new IntentFilter();
		action.addAction(ACTION_DELETE_PHOTO);
		getActivity().registerReceiver(broadcastReceivers, action);
	}

	private void unregister() {
		getActivity().unregisterReceiver(broadcastReceivers);
	}

	private BroadcastReceiver broadcastReceivers = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_DELETE_PHOTO)) {
				Log.e(TAG, "get receiver");
				mPhptoCheBoxAdapter.notifyDataSetChanged();
			}

		}
	};
	/**
	 * Deletes the single long-pressed item after confirmation, using the position captured when
	 * the dialog opened. Unlike the batch path, the photo file is deleted without an exists check.
	 * A video's .mp4 is deleted alone; any other video has its parent folder passed to
	 * PathConfig.deleteFiles.
	 */
	private void dialogDelete(final TYPE mType, final int position) {
		String warning, message;
		warning = getString(R.string.str_playback_warning);
		if (mType == TYPE.PHOTO) {
			message = getString(R.string.str_playback_deletephoto);
		} else if (mType == TYPE.VIDEO) {
			message = getString(R.string.str_playback_deletevideo);
		} else {
			message = "";
		}
		AlertDialog dialog;
		AlertDialog.Builder builder = new Builder(getActivity());
		builder.setMessage(message);
		builder.setTitle(warning);
		builder.setPositiveButton(R.string.str_playback_confirm, new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mType == TYPE.PHOTO) {
					File f = new File(photosLists.get(position).getPhotoPath());
					f.delete();
					// photosLists and photoList lose the same index, keeping them aligned.
					photosLists.remove(position);
					photoList.remove(position);
					mPhptoCheBoxAdapter.notifyDataSetChanged();

				} else if (mType == TYPE.VIDEO) {
					File file = new File(videoLists.get(position).getPhotoPath());
					if (file.getName().endsWith(".mp4")) {
						file.delete();
					} else {
						PathConfig.deleteFiles(file.getParentFile());
					}
					videoLists.remove(position);
					mVideosCheBoxAdapter.notifyDataSetChanged();
				}
				if (photosLists.size() == 0 || photosLists == null) {
					no_poots.setVisibility(View.VISIBLE);
				} else {
					no_poots.setVisibility(View.GONE);
				}
				if (videoLists.size() == 0 || videoLists == null) {
					no_vodeo.setVisibility(View.VISIBLE);
				} else {
					no_vodeo.setVisibility(View.GONE);
				}
			}

		});
		builder.setNegativeButton(R.string.str_playback_cancel, new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		dialog = builder.create();
		dialog.show();

	}

	/**
	 * Builds the full-screen share popup. The main image is 0.9 of the screen width wide and 1.4
	 * times that high; for example, 1080 gives 972 by 1360.
	 */
	private void initPopupPhotoinfo1() {

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_share, null);

		pWindow = new PopupWindow(layout, screenWidth, screenHeight);

		// A freshly inflated layout, used only as the anchor view for showAtLocation.
		rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);

		pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
		imageview_progress_spinner1 = (ImageView) layout.findViewById(R.id.imageview_progress_spinner1);

		iv_close = (ImageView) layout.findViewById(R.id.iv_home_clos);
		imageview_progress_spinner1.setOnClickListener(clickListener);
		iv_close.setOnClickListener(clickListener);
		iv_to_bebird = (ImageView) layout.findViewById(R.id.iv_to_bebird);
		iv_to_bebird.setOnClickListener(clickListener);

		DisplayMetrics outMetrics = getResources().getDisplayMetrics();

		// This local shadows the field with the same display width, and the posted runnable
		// captures it.
		final int screenWidth = outMetrics.widthPixels;
		int screenHeight = outMetrics.heightPixels;
		int imageViewHeight = 0;
		int imageViewWidth = 0;

		imageViewWidth = (int) (screenWidth * 0.9);
		imageViewHeight = (int) (screenWidth * 0.9 * 1.4);

		RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(imageViewWidth, imageViewHeight);
		reLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageview_progress_spinner1.setLayoutParams(reLayoutParams);
		// getTop, getLeft and getHeight are valid only after layout, so the close and bebird
		// buttons are placed in a posted runnable. The close button is 0.1 of the screen width
		// square, at top plus height/5 and left plus (width/7 in integer math)*6.15.
		imageview_progress_spinner1.post(new Runnable() {

			@Override
			public void run() {
				RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams((int) (screenWidth * 0.1),
						(int) (screenWidth * 0.1));
				reLayoutParams.topMargin = imageview_progress_spinner1.getTop() + imageview_progress_spinner1.getHeight() / 5;
				reLayoutParams.leftMargin = (int) ((imageview_progress_spinner1.getLeft() + imageview_progress_spinner1.getWidth() / 7 * 6.15));
				iv_close.setLayoutParams(reLayoutParams);

				// The bebird button is 0.63 by 0.18 of the screen width and sits at top plus
				// (height/6)*4 in integer math. For example, a height of 1360 gives 226*4 = 904.
				reLayoutParams = new RelativeLayout.LayoutParams(
						(int) (screenWidth * 0.9 * 0.7), (int) (screenWidth * 0.9 * 0.2));
				reLayoutParams.topMargin = imageview_progress_spinner1.getTop() + imageview_progress_spinner1.getHeight() / 6
						* 4;
				reLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				iv_to_bebird.setLayoutParams(reLayoutParams);
			}
		});

	}

	/**
	 * Needs initPopupPhotoinfo1 to have created pWindow first. Being focusable and
	 * outside-touchable with a background drawable, it closes on a tap outside it.
	 */
	private void popupWindowPhotoinfo() {

		pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
		pWindow.setFocusable(true);
		pWindow.setOutsideTouchable(true);
		pWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
		pWindow.update();
		pWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
	}

	/**
	 * Does nothing when no popup has been built or it is already hidden, so both popup buttons can
	 * call it freely.
	 */
	private void pWindowGone() {
		if (pWindow != null && pWindow.isShowing()) {
			pWindow.dismiss();

		}
	}

	@Override
	public void onDestroyView() {
		unregister();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onStop() {
		super.onStop();
		if (mVideosCheBoxAdapter != null && mPhptoCheBoxAdapter != null) {
			mVideosCheBoxAdapter.setEditStatusdeleteall(false);
			mVideosCheBoxAdapter.notifyDataSetChanged();
			mPhptoCheBoxAdapter.setEditStatusdeleteall(false);
			mPhptoCheBoxAdapter.notifyDataSetChanged();
		}
		mSelectedvideosList.clear();
		mSelectedphotosList.clear();
		mSelectedvideosList.clear();
		imageUris.clear();
		mSelectedvideosList.clear();
		imageUris.clear();
		Log.d(TAG, "on stop.. unregister");

	}

	/**
	 * Stores the flag in the private "Checkbox1" preferences file under the key of the same name;
	 * commit writes it synchronously.
	 */
	private void setCheckbox(boolean myCheckBox) {
				SharedPreferences mySharePre = PlaybackActivity.this.getActivity().getSharedPreferences("Checkbox1", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharePre.edit();
				editor.putBoolean("Checkbox1", myCheckBox);
				editor.commit();
			}
		/**
		 * Reads the flag saved by setCheckbox and returns true when it has never been written.
		 */
		private boolean getCheckbox() {
				SharedPreferences settings = PlaybackActivity.this.getActivity().getSharedPreferences("Checkbox1", Context.MODE_PRIVATE);
				return settings.getBoolean("Checkbox1", true);

		}

	
}
