/*
 * Supplies the rows of a file-browsing list. Each row shows a name from one list and an icon
 * chosen by checking the file at the same position in a parallel list of paths. getView inflates a
 * row only when none is offered for reuse, and keeps its two views in a FileExploreViewHolder
 * stored as the view's tag, so recycled rows skip the view lookups.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavo.sd3prj.privacyadvisor.R;

import java.io.File;
import java.util.List;

/**
 * <h1>FileExploreAdapter</h1><code><b>
 *             BaseAdapter for FileEncryptionExploreActivity. </b></code>
 * <p>
 * 
 * </p>
 * 
 * <i> Filled folder or file items into list view for file exploring </i>
 * 
 * @see FileEncryptionExploreActivity
 */
public class FileExploreAdapter extends BaseAdapter {
	final FileEncryptionExploreActivity activity;
	private LayoutInflater inflater;
	/**
	 * The paths and names lists are parallel: item n of each describes the same row. The row count
	 * comes from paths alone, so names must hold at least as many items.
	 */
	private List paths;
	private List names;
	public FileExploreAdapter(
			FileEncryptionExploreActivity a,
			Context c, List pa, List na){
		super();
		activity=a;
		inflater=LayoutInflater.from(c);
		paths=pa;
		names=na;
	}

	public View getView(int position,View convertView,ViewGroup parent){
		FileExploreViewHolder holder;
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.encryption_explore_listview, null);
			holder=new FileExploreViewHolder(this);
			holder.icon=(ImageView) convertView.findViewById(R.id.icon);
			holder.name=(TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		}
		else{
			holder=(FileExploreViewHolder)convertView.getTag();
		}
		holder.name.setText(((String) names.get(position)).toString());
		// A directory always gets the archive icon, whatever its name.
		if(new File((String)paths.get(position)).isDirectory()){
			holder.icon.setImageResource(R.drawable.ic_menu_archive);
		}
		else{
			// A name shorter than nine characters cannot end with the nine-letter "encrypted", and
			// this check also keeps substring from getting a negative start. For example,
			// "notes.encrypted" gets the lock icon, while "a.txt" gets the plain file icon.
			if(((String)names.get(position)).length()>=9){
				if(((String)names.get(position)).substring(((String)names.get(position)).length()-9,((String)names.get(position)).length()).equals("encrypted")){
					holder.icon.setImageResource(R.drawable.ic_lock_lock);
				}
				else{
					holder.icon.setImageResource(R.drawable.ic_menu_copy_holo_light);
				}
			}
			else{
				holder.icon.setImageResource(R.drawable.ic_menu_copy_holo_light);
			}
			
		}
		return convertView;
	}
	public final int getCount(){ 
		return paths.size();
	}
	public final Object getItem(int position){ 
		return paths.get(position);
	}
	public final long getItemId(int position){
		return position;
	}

}
