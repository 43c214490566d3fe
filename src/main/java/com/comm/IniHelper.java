/*
 * Reads and writes INI-style text made of "[section]" header lines and "name=value" lines, split
 * on CRLF only. The file overloads read the whole file through FileHelper, hand it to the string
 * functions getConfigByData or setConfigData, and setConfig writes the full result back. The
 * shared def_filename is set by setDefaultFilename and also by every getConfig call on an existing
 * file, so overloads without a filename use the last file read. Overloads taking Key look up
 * "name_Key" first and fall back to name.
 */
package com.comm;

public class IniHelper {

	private static String def_filename;
	
	public static void setDefaultFilename(String filename)
	{
		def_filename = filename;
	}

	public static String getConfig(String name, String space)
	{
		// Returns "" until a default filename has been set or remembered.
		if (def_filename != null)
        	return getConfig(def_filename, name, space);
		return "";
	}

	public static String getConfig(String filename, String name, String space, String Key)
	{
		String value = getConfig(filename, name + "_" + Key, space);
		// Example: name "port", Key "A" first tries "port_A", then "port".
		if (value.isEmpty()) value = getConfig(filename, name, space);
		return value;
	}

	public static String getConfig(String filename, String name, String space)
	{
		if (FileHelper.existsFile(filename))
		{
			// Side effect: the file read becomes the default for later calls.
			def_filename = filename;
			String cont = FileHelper.readFile(filename);
			if (cont.length() > 0)
				return getConfigByData(cont, name, space);
		}
		return "";
	}
	
	public static String getConfigByData(String cont, String name, String space, String Key)
	{
		String value = getConfigByData(cont, name + "_" + Key, space);
		if (value.isEmpty()) value = getConfigByData(cont, name, space);
		return value;
	}
	
	/**
	 * Returns the value after "name=" inside section [space], or after "[name]" and an optional
	 * "=" when space is empty; "" when absent. Lines are split on CRLF only.
	 */
	public static String getConfigByData(String cont, String name, String space)
	{
		try
		{
			String value = "";
			name = name.replace("[", "");
			name = name.replace("]", "");
	
			String s = "\r\n";
			if (cont != null && !cont.isEmpty())
			{
				String[] cnt;
				if (cont.contains(s))
					cnt = cont.split(s);
				else
					cnt = new String[] {cont};
	
				boolean isspace = space != null && !space.isEmpty();
				boolean istag = !isspace;
				// With a section the match prefix is "name=", without one it is "[name]"; e.g.
				// name "ip" gives "ip=" or "[ip]".
				String node = (isspace ? "" : "[") + name.replace("[", "").replace("]", "") + (isspace ? "=" : "]");
				
				for (int i = 0; i < cnt.length; i++)
				{
					String rs = cnt[i].trim();
					if (rs.isEmpty()) continue;
					if (istag)
					{
						// The line must be longer than the prefix, so "ip=" with no value is
						// skipped and the result stays "".
						if (rs.length() > node.length() && rs.substring(0, node.length()).equals(node))
						{
							rs = rs.substring(node.length()).trim();
							if (!isspace && rs.startsWith("=")) rs = rs.substring(1).trim();
							value = rs;
							break;
						}
						else if (isspace)
						{
                            // Inside the section, the next header line ends the search.
                            if(rs.substring(0, 1).equals("["))
								break;
						}
					}
					else if (rs.equals("[" + space + "]"))
					{
						// Section headers match the whole trimmed line exactly, case included.
						istag = true;
					}
				}
			}
			return value;
		}
		catch (Exception ex)
		{
			LogHelper.printStackTrace(ex);
			return "";
		}
	}

	public static String getConfigNodes(String cont, String space)
	{
		try
		{
			if (cont == null || cont.isEmpty()) return "";
			
			String s = "\r\n";
			String[] cnt;
			if (cont.contains(s))
				cnt = cont.split(s);
			else
				cnt = new String[] {cont};

			// Once the header is found every later non-empty line is kept, later sections
			// included, each trimmed and ended with CRLF.
			boolean istag = false;
			StringBuilder str = new StringBuilder();
			for (int i = 0; i < cnt.length; i++)
			{
				String rs = cnt[i].trim();
				if (rs.isEmpty()) continue;
				if (istag)
				{
					str.append(rs + s);
					continue;
				}
				if (rs.equals("[" + space + "]"))
				{
					str.append(rs + s);
					istag = true;
				}
			}
			return str.toString();
		}
		catch (Exception ex)
		{
			LogHelper.printStackTrace(ex);
			return "";
		}
	}
	
	public static boolean setConfig(String name, String value, String space)
	{
		if (def_filename != null)
			return setConfig(def_filename, name, value, space);
		return false;
	}

    /**
     * Returns false only on an exception; a missing file is created with just the new entry.
     */
    public static boolean setConfig(String filename, String name, String value, String space)
    {
    	try
        {
	        String content = "";
	        if (FileHelper.existsFile(filename))
	        	content = FileHelper.readFile(filename);
	        else
	        	FileHelper.mkdir("/sdcard/skyres");

	        FileHelper.writeFile(filename, setConfigData(content, name, value, space));
	        return true;
    	}
        catch (Exception ex)
        {
			LogHelper.printStackTrace(ex);
			return false;
		}
    }

    public static String setConfigData(String cont, String name, String value, String space)
    {
    	try
        {
	        String configInfo = cont;
	        String s = "\r\n";
	        boolean istag = false;
	        boolean isspace = (space != null && !space.isEmpty());
	        if (!isspace) istag = true;
	        // Unlike the reader, the prefix has no "=", which the match below appends; without a
	        // section the written line is "[name]=value".
	        String node = (isspace ? "" : "[") + name.replace("[", "").replace("]", "") + (isspace ? "" : "]");
	        String nr = "";
	        // An empty or null value makes the replacement line empty, so the entry is removed.
	        if (value != null && !value.isEmpty())
	        	nr = node + "=" + value;
	        String[] cnt;
	        boolean isupd = false;
	        if (cont.length() > 0)
	        {
	        	if (cont.contains(s))
	        		cnt = cont.split(s);
	        	else
	        		cnt = new String[] {cont};
		        for (int i = 0; i < cnt.length; i++)
		        {
		        	String rs = cnt[i].trim();
		        	if (rs.isEmpty()) continue;
		        	if (istag)
		        	{
		        		if (rs.length() > node.length() && rs.substring(0, node.length() + 1).equals(node + "="))
		        		{
		        			cnt[i] = nr;
		        			isupd = true;
		        			break;
		        		}
		        		else
		        		{
			        		// Reaching the next header before the name inserts the new line just
			        		// above that header, keeping it in the right section.
			        		if (isspace && rs.substring(0, 1).equals("["))
			        		{
			        			cnt[i] = nr + s + cnt[i];
			        			isupd = true;
			        			break;
			        		}
		        		}
		        	}
		        	else
		        	{
		            	if(rs.equals("[" + space + "]"))
		            		istag = true;
		        	}
		        }
		        StringBuilder csb = new StringBuilder();
		        for (int i = 0; i < cnt.length; i++)
		        {
		        	csb.append(cnt[i] + s);
		        }
		        // Removes the blank line left by a deleted entry; lines not replaced keep their
		        // original spacing.
		        configInfo = csb.toString().replace(s + s, s);
	        }

	        if (!isupd)
	        {
	        	// When nothing matched, the line is appended at the end, preceded by a new header
	        	// if the section was never seen. Example: empty content, "ip", "1", "Net" gives
	        	// "[Net]\r\nip=1\r\n".
	        	if (configInfo.length() > 2)
	        	{
	        		if (!configInfo.substring(configInfo.length() - 2).equals(s))
	        			configInfo += s;
	        	}
		        configInfo += (istag || !isspace ? "" : "[" + space + "]" + s) + nr + s;
		        configInfo = configInfo.replace(s + s, s);
	        }
	        
	        return configInfo;
    	}
        catch (Exception ex)
        {
			LogHelper.printStackTrace(ex);
			// On failure the input is returned unchanged.
			return cont;
		}
    }
    
    /**
     * Removes the first "[space]" section, header and entries, and keeps every other non-empty
     * line with CRLF endings.
     */
    public static String clearNodeNameData(String cont, String space)
    {
    	try
    	{
	        if (cont.length() > 0)
	        {
		        String[] cnt;
		        if (cont.contains("\r\n"))
		        	cnt = cont.split("\r\n");
		        else
		        	cnt = new String[] {cont};
		        // 0: before the node, 1: inside the node, 2: after the node
		        int _istag = 0;
		        StringBuilder nrs = new StringBuilder();
		        for (int i = 0; i < cnt.length; i++)
		        {
		        	String s = cnt[i];
		        	if (s.length() > 0)
		        	{
		        		if (_istag == 0 && s.length() == space.length() + 2 && s.equals("[" + space + "]"))
		        			_istag = 1;
		        		else if (_istag == 1)
		        		{
		        			// The first header after the section is kept and ends the removal;
		        			// later lines are copied as they are.
		        			if (s.substring(0, 1).equals("["))
		        			{
		        				nrs.append(s + "\r\n");
		        				_istag = 2;
		        			}
		        		}
		        		else
		        			nrs.append(s + "\r\n");
		        	}
		        }
		        return nrs.toString();
	        }
    	} catch (Exception ex) { 
			LogHelper.printStackTrace(ex);
		}
        return cont;
    }
}
