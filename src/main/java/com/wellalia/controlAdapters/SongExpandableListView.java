/*
 * Expandable list of playlists whose songs the user ticks, up to maxSelections, for one
 * competition phase. Its data is the shared PackageRegistry.packages list, so selection flags live
 * on the Brano objects themselves and are reset each time a list is built. The constructors
 * restore earlier picks for a Contestant, then build a SongSelectionAdapter over this view. That
 * adapter and SongCheckListener read and change packageList, selectedCount and maxSelections
 * directly, and call back into updateCounter, updateConfirmButton and clearSelection.
 */
package com.wellalia.controlAdapters;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.wellalia.database.PackageRegistry;
import com.wellalia.levels.Brano;
import com.wellalia.levels.Contestant;
import com.wellalia.levels.Playlist;

import java.util.ArrayList;

public class SongExpandableListView extends DefaultExpandableListView
		implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener
{

	final String TAG			= SongExpandableListView.class.getSimpleName();

	Context			context;

	ArrayList<Playlist>	packageList;

	int							maxSelections;

	/**
	 * Number of ticked songs, kept in step by hand by this class, SongCheckListener and
	 * SongSelectionAdapter rather than recomputed from the flags.
	 */
	int							selectedCount	= 0;

	private int							phaseIndex;

	private TextView				counterView;

	private Button					confirmButton;

	/**
	 * restoreSelection re-ticks the contestant's earlier songs only when this is true.
	 */
	private boolean					limited;

	/**
	 * Position in the contestant's songs for this phase of the one song restored when
	 * maxSelections is 1.
	 */
	private int							selectedIndex;

	/**
	 * Captured from the counter's text at construction, before updateCounter rewrites it, so the
	 * count suffix is not appended to an old suffix.
	 */
	private String							counterLabel;

	private Contestant						selectedSong;

	public SongExpandableListView( Context context, int phaseIndex2, int maxSelections2, TextView counter,
			Button confirm)
	{

		super(context);
		this.context = context;
		this.phaseIndex = phaseIndex2;
		this.maxSelections = maxSelections2;
		this.counterView = counter;
		this.confirmButton = confirm;

		// The counter is optional here: with null the label is empty and updateCounter does
		// nothing.
		if (counter != null)
		{
			this.counterLabel = counter.getText().toString();
		} else {
			counterLabel = "";
		}
		
		// restoreSelection must run first because it assigns packageList, which the adapter and
		// the size check below need.
		restoreSelection();
		updateConfirmButton();
		updateCounter();
		this.setCacheColorHint(0);

		SongSelectionAdapter adapter = new SongSelectionAdapter(this);

		this.setAdapter(adapter);
		applyDefaultStyle();

		this.setOnChildClickListener(this);
		this.setOnGroupClickListener(this);

		// A single playlist is expanded at once.
		if (packageList.size() == 1) {
			expandAndScroll(0, 0);
		}
	}

	public SongExpandableListView( Context context, int phaseIndex2, int maxSelections2, TextView counter,
			Button confirm, Contestant contestant, int selectedIndex, boolean limited) {
		
		super(context);

		// selectedSong is set before restoreSelection so the earlier picks can be re-ticked;
		// unlike the first constructor, this one needs a non-null counter.
		selectedSong = contestant;

		this.context = context;
		this.phaseIndex = phaseIndex2;
		this.maxSelections = maxSelections2;
		this.counterView = counter;
		this.confirmButton = confirm;
		this.limited = limited;
		this.selectedIndex = selectedIndex;

		this.counterLabel = counter.getText().toString();
		
		restoreSelection();
		updateConfirmButton();
		updateCounter();

		this.setCacheColorHint(0);

		SongSelectionAdapter adapter = new SongSelectionAdapter(this);

		this.setAdapter(adapter);
		applyDefaultStyle();

		this.setOnChildClickListener(this);
		this.setOnGroupClickListener(this);

		if (packageList.size() == 1)
		{
			expandAndScroll(0, 0);
		}
	}

	public ArrayList<Playlist> getPackageList( )
	{

		return packageList;
	}

	/**
	 * Collects the ticked songs of all playlists, in playlist then song order; the result is empty
	 * when nothing is ticked.
	 */
	public ArrayList<Brano> getBraniSceltiList( )
	{

		ArrayList<Brano> result = new ArrayList<Brano>();

		for (Playlist pack : packageList)
		{
			for (Brano b : pack.getBrani())
			{
				if (b.isSelected())
				{
					result.add(b);
				}
			}
		}

		return result;
	}

	/**
	 * Clears every flag first because the Brano objects are shared through PackageRegistry and may
	 * still carry ticks from an earlier list. Matching is by id, so a song that appears in several
	 * playlists is ticked, and counted, in each.
	 */
	private void restoreSelection( )
	{
		
		packageList = PackageRegistry.packages;
		
		for (Playlist pack : packageList)
		{
			for (Brano brano : pack.getBrani())
			{
				brano.setSelected(false);
			}
		}

		if (selectedSong != null) {
			
			ArrayList<Brano> already_chosen = selectedSong.getSongsForStage(this.phaseIndex);
			
			for (Playlist pack : packageList)
			{
				for (Brano song_matrix : pack.getBrani())
				{
					if (limited)
					{
						if (maxSelections > 1)
						{
							for (Brano b2 : already_chosen)
							{
								if (song_matrix.getId() == b2.getId())
								{
									song_matrix.setSelected(true);
									selectedCount++;
								}
							}
						} else {

							// Single-pick mode restores only the song at selectedIndex; e.g.
							// selectedIndex 1 with earlier songs [A, B] ticks only B.
							if (song_matrix.getId() == selectedSong.getSongsForStage(this.phaseIndex).get(selectedIndex).getId())
							{
								song_matrix.setSelected(true);
								selectedCount++;
							}
						
						}
					}
				}
			}
		}
	}

	/**
	 * Decrements selectedCount once per ticked song, so a caller that then adds one pick ends with
	 * a count of 1.
	 */
	public final void clearSelection( )
	{

		for (Playlist pack : packageList)
		{
			for (Brano brano : pack.getBrani())
			{
				if (brano.isSelected())
				{
					brano.setSelected(false);
					selectedCount--;
				}
			}
		}
	}

	/**
	 * Returning false leaves the click to the list's default handling; ticking is done by
	 * SongCheckListener on each row's checkbox.
	 */
	@Override
	public boolean onChildClick( ExpandableListView parent, View v, int groupPosition, int childPosition, long id )
	{

		return false;
	}

	@Override
	public boolean onGroupClick( ExpandableListView parent, View v, int groupPosition, long id )
	{

		return false;
	}

	public final void updateConfirmButton( )
	{

		// With no confirm button given this does nothing.
		if (confirmButton != null)
		{
			if (selectedCount == maxSelections)
			{
				confirmButton.setEnabled(true);
			} else if (!confirmButton.isEnabled()) {
				confirmButton.setEnabled(true);
			}
		}
	}

	/**
	 * Re-reads the shared registry list, for use after PackageRegistry.packages has been replaced.
	 */
	public final void reloadPackages( )
	{

		packageList = PackageRegistry.packages;
	}

	public final void updateCounter( )
	{

		if (counterView != null)
		{
			// E.g. label "Songs" with 2 of 3 picked shows "Songs 2/3".
			counterView.setText(counterLabel + " " + selectedCount + "/" + maxSelections);
		}
	}

	public final void expandAndScroll( int i, int j )
	{

		this.expandGroup(i);
		// Scrolls to flat position j + 1; e.g. (0, 0) expands group 0 and scrolls to position 1.
		this.smoothScrollToPosition(j + 1);
	}
}
