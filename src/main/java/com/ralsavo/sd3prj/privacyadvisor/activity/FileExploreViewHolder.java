package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * <h1>FileExploreViewHolder</h1><code><b>
 *              The viewholder of FileExploreAdapter. </b></code>
 * <p>
 * 
 * </p>
 * 
 * @see FileExploreAdapter
 */
class FileExploreViewHolder{
	/**
	 * Set once when the row is inflated and reused for every later bind of that row.
	 */
	ImageView icon;
	TextView name;
	final FileExploreAdapter adapter;
	FileExploreViewHolder(FileExploreAdapter a){
		super();
		adapter=a;
	}	
}
