/*
 * Holds two package-visible paths: a flow directory on external storage and a text file inside it.
 */
package com.dralarel.common.util;

import android.os.Environment;

public class AudioStorage {
	
	String flowDir = Environment.getExternalStorageDirectory() + "/flow";
	String audioFile = flowDir + "/hhaudio.txt";

}
