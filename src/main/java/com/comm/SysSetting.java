/*
 * Wraps privileged device operations: reading build info and system properties by reflection on
 * android.os.SystemProperties, running commands in a su shell on a background thread, and sending
 * commands over a TCP socket to a listener on port 1350. The socket path is serialized through the
 * shared static flag isDoingCmd and the waitCmds queue. The two-argument AdbCommand queues a local
 * command while another is in flight, and each sending thread, once done, starts the next queued
 * one. setSystemTime reuses that path for its date command.
 */
package com.comm;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("static-access")
public class SysSetting {
	/**
	 * Created on first use and consumed front-first by a sending thread's finally block, one
	 * command per finished send.
	 */
	private static List<String> waitCmds;
	/**
	 * Set from the start of a socket send until a sender finds no repeats left and an empty queue;
	 * it is public, so other code can read or clear it.
	 */
	public static boolean isDoingCmd;
	private static String AppName = "myApp.apk";
	private static String sdcard_res_path = "/sdcard/skyers/";

	public static void setSystemTime(Context context, long time) {
		try {

			// A shell date command is sent only when DateTimeHelper reports success; the time read
			// back is first shifted down by the fixed offset, then formatted as
			// yyyy.MM.dd-HH:mm:ss.
			if (DateTimeHelper.setSysTime(time)) {
				long curTime = DateTimeHelper.getSysTime() - 28800000L;
				String path = String.format("date -s %s", DateTimeHelper.getSysDate("yyyy.MM.dd-HH:mm:ss", new Date(curTime)));
				// A null ip targets the local listener, so this command waits in the queue if
				// another send is running.
				SysSetting.AdbCommand(path,null);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * reboot
	 */
	public static void PowerOff() {
		// The caller returns at once; the thread waits one second, then writes reboot and exit to
		// a su shell.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e("Systeminfo", "I will reboot soon!");
					Thread.sleep(1000);
					Process process = Runtime.getRuntime().exec("su");
					DataOutputStream os = new DataOutputStream(process.getOutputStream());
					os.write("reboot".getBytes());
					os.writeBytes("\n");
					os.flush();

					os.writeBytes("exit");
					os.flush();

					// stdout and stderr are read only after the process exits, and their lines are
					// only echoed to standard output.
					process.waitFor();
					StringBuilder sb = new StringBuilder();
					BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
					BufferedReader err = new BufferedReader(new InputStreamReader(process.getErrorStream()));

					String res = "";
					while ((res = in.readLine()) != null) {
						System.out.println(" command line item : " + res);
					}

					while ((res = err.readLine()) != null) {
						sb.append(res);
						System.out.println("errorMsg : " + res);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Same su sequence as PowerOff with the caller's command, which is also logged. Only
	 * IOException and InterruptedException are caught, so any other exception ends the thread.
	 */
	public static void RuntimeCommand(final String Commands) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e("Systeminfo", Commands);
					Thread.sleep(1000);
					Process process = Runtime.getRuntime().exec("su");
					DataOutputStream os = new DataOutputStream(process.getOutputStream());
					os.write(Commands.getBytes());
					os.writeBytes("\n");
					os.flush();

					os.writeBytes("exit");
					os.flush();

					process.waitFor();
					StringBuilder sb = new StringBuilder();
					BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
					BufferedReader err = new BufferedReader(new InputStreamReader(process.getErrorStream()));

					String res = "";
					while ((res = in.readLine()) != null) {
						System.out.println(" command line item : " + res);
					}

					while ((res = err.readLine()) != null) {
						sb.append(res);
						System.out.println("errorMsg : " + res);
					}

				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * If a put throws, the object built so far is returned rather than null.
	 */
	public static JSONObject getDeviceInfo() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("BD_BOARD", Build.BOARD);
			jsonObject.put("BD_BOOTLOADER", Build.BOOTLOADER);
			jsonObject.put("BD_BRAND", Build.BRAND);
			jsonObject.put("BD_CPU_ABI", Build.CPU_ABI);
			jsonObject.put("BD_CPU_ABI2", Build.CPU_ABI2);
			jsonObject.put("BD_DEVICE", Build.DEVICE);
			jsonObject.put("BD_DISPLAY", Build.DISPLAY);
			jsonObject.put("BD_RadioVersion", Build.getRadioVersion());
			jsonObject.put("BD_FINGERPRINT", Build.FINGERPRINT);
			jsonObject.put("BD_HARDWARE", Build.HARDWARE);
			jsonObject.put("BD_HOST", Build.HOST);
			jsonObject.put("BD_ID", Build.ID);
			jsonObject.put("BD_MANUFACTURER", Build.MANUFACTURER);
			jsonObject.put("BD_MODEL", Build.MODEL);
			jsonObject.put("BD_SERIAL", Build.SERIAL);
			jsonObject.put("BD_PRODUCT", Build.PRODUCT);
			jsonObject.put("BD_TAGS", Build.TAGS);
			jsonObject.put("BD_TIME", Build.TIME);
			jsonObject.put("BD_TYPE", Build.TYPE);
			jsonObject.put("BD_USER", Build.USER);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return jsonObject;
	}

    public static void hideMenu(){
        //隐藏顶部状态栏
        try {
            Runtime.getRuntime().exec("su");

            Runtime.getRuntime().exec("adb shell service call activity 42 s16 com.android.systemui");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Example: "a,,b" yields keys a and b with the empty piece skipped, and a key whose lookup
	 * throws maps to "". A null or empty names, or a missing class or method, gives an empty map.
	 */
	public static HashMap<String, String> getPropInfos(String names) {
		HashMap<String, String> result = new HashMap<String, String>();
		try {
			if (names != null && names.length() > 0) {
				Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
				Method method = SystemProperties.getMethod("get", String.class, String.class);
				// Without a comma the whole string is a single key.
				String[] keys = names.contains(",") ? names.split(",") : new String[] { names };

				for (String key : keys) {
					if (!key.isEmpty()) {
						String value = "";
						try {
							value = (String) method.invoke(SystemProperties, key, "");
						} catch (Exception e) {
							LogHelper.w("getPropInfos", "get prop fail:" + key);
						}
						result.put(key, value);
					}
				}
			}
		} catch (Exception e) {
			LogHelper.printStackTrace(e);
		}

		return result;
	}

	@SuppressWarnings({ "rawtypes" })
	public static void setProperty(String name, String defValue) {
		try {
			Class l_cA = Class.forName("android.os.SystemProperties");
			Class[] typeArgs = new Class[2];
			typeArgs[0] = String.class;
			typeArgs[1] = String.class;
			Method l_Method = l_cA.getMethod("set", typeArgs);
			Object[] valueArgs = new Object[2];
			valueArgs[0] = name;
			valueArgs[1] = defValue;
			l_Method.invoke(l_cA, valueArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("rawtypes")
	public static String getSysProperty(String name, String defValue) {
		String result = defValue;

		try {
			Class l_cA = Class.forName("android.os.SystemProperties");
			Class[] typeArgs = new Class[2];
			typeArgs[0] = String.class;
			typeArgs[1] = String.class;
			Method l_Method = l_cA.getMethod("get", typeArgs);
			Object[] valueArgs = new Object[2];
			valueArgs[0] = name;
			valueArgs[1] = "";
			result = (String) l_Method.invoke(l_cA, valueArgs);
		} catch (Exception e) {
			LogHelper.printStackTrace(e);
		}

		return result;
	}

	/**
	 * A local command (null ip) arriving while isDoingCmd is set is appended to waitCmds; a
	 * command with an explicit ip never waits in the queue. Otherwise the flag is set and the
	 * command is sent once.
	 */
	public static void AdbCommand(final String command, final String ip) {
		if(isDoingCmd && ip == null){
			if(waitCmds == null){
				waitCmds = new ArrayList<String>();
			}
			waitCmds.add(command);
			return;
		}
		isDoingCmd = true;
		AdbCommand(command, ip, false, 1);
	}
	public static void AdbCommand(final String command, final String ip, final boolean noPrint,final int times) {
		new Thread() {
			@SuppressWarnings({ "resource", "finally" })
			public void run() {
				Socket socket = null;
				isDoingCmd = true;
				try {
					socket = new Socket();
					socket.connect(new InetSocketAddress(ip == null ? "127.0.0.1" : ip, 1350), 3000);// 127.0.0.1
					OutputStream out = socket.getOutputStream();
					// A command whose default-charset bytes exceed 1024 makes arraycopy throw,
					// which the catch logs, and nothing is written.
					byte[] gb2312 = new byte[1024];
					String localCommand = command;
					// multi-line commands are written to a script and run with sh
					if (command.indexOf("\n") > 0) {
						// The script path is fixed, so each multi-line command overwrites the last
						// script, and a newline at index 0 does not count.
						String setup_tempath = sdcard_res_path + AppName + "_temp.sh";
						FileHelper.writeFile(setup_tempath, localCommand);
						localCommand = "sh " + setup_tempath;
					}

					int length = localCommand.getBytes().length;
					System.arraycopy(localCommand.getBytes(), 0, gb2312, 0, localCommand.getBytes().length);
					out.write(gb2312, 0, length);
					out.flush();

					if (!noPrint) {
						System.out.println("command " + command);
					}
					if(times > 1){
						Thread.sleep(600);
					}
				} catch (Exception ex) {
					LogHelper.printStackTrace(ex);
				}finally{
					try {
						if (socket != null)
							socket.close();
						// Repeats and queue draining run in finally, so they go ahead even if
						// connect or write failed. The early returns leave isDoingCmd set for the
						// thread just started.
						if (times > 1) {
							AdbCommand(command, ip, noPrint, times-1);
							return;
						} else if(waitCmds != null && waitCmds.size()>0){
							String temp = waitCmds.get(0);
							waitCmds.remove(0);
							SysSetting.AdbCommand(temp, null, false, 0);
							return;
						}
					} catch (IOException e) {
						LogHelper.printStackTrace(e);
					}
					isDoingCmd = false;
				}
			}
		}.start();
	}
}
