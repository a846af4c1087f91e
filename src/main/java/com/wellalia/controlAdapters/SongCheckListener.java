/*
 * Per-row checkbox click handler for SongSelectionAdapter, bound to one song by its group and
 * child position. It applies the selection limit of the owning SongExpandableListView. With more
 * than one allowed pick it counts up to the limit; with a single pick it replaces the previous
 * one; unchecking counts down. Each click then refreshes the counter, the confirm button and the
 * list.
 */
package com.wellalia.controlAdapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.wellalia.auditionjury.R;
import com.wellalia.levels.Brano;

final class SongCheckListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	
	private SongSelectionAdapter	adapter;
	
	private int								groupIndex;
	
	private int								childIndex;
	
	public SongCheckListener( SongSelectionAdapter adapter2, int groupPosition, int childPosition )
	{
		this.adapter = adapter2;
		this.groupIndex = groupPosition;
		this.childIndex = childPosition;
	}
	
	@Override
	public final void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
	{
		
	}
	
	@Override
	public final void onClick( View v )
	{
		
		// The checkbox has already toggled when onClick runs, so this is the new state.
		boolean isChecked = ((CheckBox) v).isChecked();
		
		if (isChecked)
		{
			if (adapter.songList.maxSelections > 1)
			{
				// At the limit the tick is undone and a message is shown; e.g. with maxSelections
				// 3 and selectedCount 3, a fourth tick is reverted and the count stays 3.
				if (adapter.songList.selectedCount < adapter.songList.maxSelections)
				{
					adapter.songList.selectedCount = adapter.songList.selectedCount + 1;
					adapter.songList.updateCounter();
					((Brano) adapter.getChild(groupIndex, childIndex)).setSelected(isChecked);
				} else {
					((CheckBox) v).setChecked(false);
					android.support.v7.app.AppUtils.showMessage(adapter.songList.context, adapter.songList.context.getString(R.string.deseleziona_brano));
					
				}
				
			} else {
				
				// In single-pick mode clearSelection unticks every song and decrements the count
				// for each one, so the count is back to 0 before this pick makes it 1.
				adapter.songList.clearSelection();
				
				adapter.songList.selectedCount = adapter.songList.selectedCount + 1;
				adapter.songList.updateCounter();
				((Brano) adapter.getChild(groupIndex, childIndex)).setSelected(isChecked);
			}
			
		} else {
			
			// The guard keeps selectedCount from going below zero.
			if (adapter.songList.selectedCount > 0)
			{
				// deseleziono il brano corrente
				((Brano) adapter.getChild(groupIndex, childIndex)).setSelected(isChecked);
				adapter.songList.selectedCount = adapter.songList.selectedCount - 1;
				adapter.songList.updateCounter();
			}
		}
		adapter.songList.updateConfirmButton();
		// Redraws the rows so the other checkboxes and the group headers' ticked counts match the
		// Brano flags.
		adapter.notifyDataSetChanged();
	}
	
}
