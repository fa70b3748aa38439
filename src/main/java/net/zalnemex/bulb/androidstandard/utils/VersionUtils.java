package net.zalnemex.bulb.androidstandard.utils;

/**
 * Version Compare Function
 * version String Format
 *  1,2.3.4
 */
public class VersionUtils {
 
    /**
     * version result enumerate
     *
     */
    public enum VersionResult {
        LessThan,
        Equal,
        GreaterThan
    }
    
    /**
     * compare current version and target version
     * 
     * target version is empty or null then return GreaterThan <br/>
     * current Version is empty or null then return LessThan <br/>
     * others according version string ([0-9]\.)*, <br/>
     * eg:  1.1.2 > 1.0.5, 3.4 < 3.4.1, 1.0 = 1, 1.0.0 = 1, 2.1 > 1.99.99 ,1.0 = 1.0.0.0, 1.0.1.0 = 1.0.1
     * if have format error in version string then <br/>  
     * watch out eg: 3.1b < 3.1b.2007
     * @param currentVer current version string
     * @param targetVer target version string
     * @return
     */
    public static VersionResult compareVersion(String currentVer, String targetVer) {
    	
    	VersionResult result = VersionResult.Equal;
    	
    	// Checked before the target, so two blank versions give LessThan.
    	if (currentVer == null || currentVer.trim().length() <= 0) {
    		return VersionResult.LessThan;
    	}
    	
    	if (targetVer == null || targetVer.trim().length() <= 0) {
    		return VersionResult.GreaterThan;
    	}
    	
    	//当前版本去掉字符串结尾的 0 段
    	String currentVerTrim = currentVer.trim();
    	// Strips one character at a time while the string ends in "." or in a dot followed by
    	// zeros. "1.0.0" becomes "1.0.", then "1.0", "1." and finally "1". "1.10" is left alone.
    	while (currentVerTrim.length() >= 0 && (currentVerTrim.matches(".*\\.0+") || currentVerTrim.endsWith("."))) {
    		currentVerTrim = currentVerTrim.substring(0, currentVerTrim.length() - 1).trim();
    	}

    	//目标版本去掉字符串结尾的 0 段
    	String targetVerTrim = targetVer.trim();
    	while (targetVerTrim.length() >= 0 && (targetVerTrim.matches(".*\\.0+") || targetVerTrim.endsWith("."))) {
    		targetVerTrim = targetVerTrim.substring(0, targetVerTrim.length() - 1).trim();
    	}
    	
    	// Compared after stripping, so "1.0" equals "1".
    	if (currentVerTrim.equals(targetVerTrim)) {
    		result = VersionResult.Equal;
    	} else {
    		String[] currentArray = currentVerTrim.split("\\.");
    		String[] targetArray = targetVerTrim.split("\\.");

    		for (int index = 0; index < currentArray.length; index++) {
    			// Current has more segments and all earlier ones matched, so "3.4.1" against "3.4"
    			// is GreaterThan.
    			if (index >= targetArray.length) {
    				result = VersionResult.GreaterThan;
    				break;
    			} else {
    				int currentCode = 0;
    				try {
    					// A segment that is not a plain int counts as 0. "3.1b" compares as 3.0
    					// and so is less than "3.1".
    					currentCode = Integer.parseInt(currentArray[index]);
    				} catch (Exception e) {}

    				int targetCode = 0;
    				try {
    					targetCode = Integer.parseInt(targetArray[index]);
    				} catch (Exception e) {}
    				
    				if (currentCode < targetCode) {
    					result = VersionResult.LessThan;
    					break;
    				} else if (currentCode > targetCode) {
    					result = VersionResult.GreaterThan;
    					break;
    				}
    			}
    		}
    		
    		// No segment differed. Equal lengths mean numerically equal segments, e.g. "1.01"
    		// against "1.1". Otherwise the target has more segments, e.g. "3.4" against "3.4.1" is
    		// LessThan.
    		if (result == VersionResult.Equal) {
    			if (currentArray.length == targetArray.length) {
    				result = VersionResult.Equal;
    			} else {
    				result = VersionResult.LessThan;
    			}
    		}
    		
    	}
    	
        return result;
    }
}
