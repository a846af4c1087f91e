/*
 * Shows the song archive as an expandable list, with playlists as groups and songs as children,
 * supplied by SongManagementAdapter. Two stores are opened in onCreate and closed in onDestroy, so
 * they stay open for the whole life of the activity. A long press builds a context menu for that
 * row's type; onContextItemSelected decodes the same packed position and dispatches ids 0 to 4:
 * delete a song, delete a package, download a song, sing it in AuditionWithSelectorActivity, or
 * show help. Song deletion runs in RemoveTrackRunnable against the open song store. The
 * DialogCallback and DownloadCallback methods do nothing.
 */
package com.wellalia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.wellalia.auditionjury.Auditions;
import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.DefaultExpandableListView;
import com.wellalia.controlAdapters.HelpListView;
import com.wellalia.controlAdapters.SongManagementAdapter;
import com.wellalia.database.SongDao;
import com.wellalia.database.SongPackageDao;
import com.wellalia.pro.DialogCallback;
import com.wellalia.pro.HelpManager;
import com.wellalia.levels.Brano;
import com.wellalia.levels.Playlist;
import com.wellalia.tasks.DownloadCallback;
import com.wellalia.tasks.SongDownloadTask;
import com.wellalia.utils.DialogUtils;
import com.google.android.gms.analytics.GoogleAnalytics;

public class GestioneBraniActivity extends ActionBarActivity
    implements DialogCallback, DownloadCallback {

  /** gestori dei dati **/
  private SongDao braniStore;
  /**
   * Opened in onCreate and closed in onDestroy, like braniStore.
   */
  private SongPackageDao packageStore;

  /**
   * The single data source for the list, for both menu building and menu handling.
   */
  private SongManagementAdapter braniAdapter;

  /** expandableListView mostrante i brani, creato nel on create, riempita con il dataProvider*/
  private ExpandableListView expandableList;

  // **************************************** //
  // CREAZIONE ACTIVITY E RECUPERO DATI DALLA TECNOLOGIA //
  // **************************************** //

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_gestione_brani);

    braniAdapter = new SongManagementAdapter(this);
    braniStore = new SongDao(this);
    // Must stay open until onDestroy, because RemoveTrackRunnable writes through it.
    braniStore.open();
    packageStore = new SongPackageDao(this);
    packageStore.open();
    expandableList = new ExpandableListView(this);

    expandableList.setAdapter(braniAdapter);
    // A cache color hint of 0 makes the list's scroll cache transparent.
    expandableList.setCacheColorHint(0);
    DefaultExpandableListView.styleList(expandableList);
    // The layout has no list of its own, so the archive list is added to the content.
    addContentView(expandableList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    // Registration makes a long press on any row call onCreateContextMenu.
    registerForContextMenu(expandableList);

    // When Auditions is initialized a five-row help dialog is built; otherwise the stored help for
    // the key "aiuto_brani" is shown.
    if (Auditions.isInitialized()) {

      // The four arrays below are parallel: index i in each describes the same help row. Row 0 has
      // button text -1 and a null listener, so it has no action.
      int[] titles = new int[5];
      titles[0] = R.string.help_archivio_vuoto;
      titles[1] = R.string.go_audition_title;
      titles[2] = R.string.go_canto_title;
      titles[3] = R.string.help_vai_scansione;
      titles[4] = R.string.help_consigli_scaricare;

      int[] images = new int[5];
      images[0] = R.drawable.null_image;
      images[1] = R.drawable.null_image;
      images[2] = R.drawable.null_image;
      images[3] = R.drawable.null_image;
      images[4] = R.drawable.null_image;

      int[] btnText = new int[5];
      btnText[0] = -1;
      btnText[1] = R.string.go_audition_btn;
      btnText[2] = R.string.go_canto_btn;
      btnText[3] = R.string.azione_scansiona;
      btnText[4] = R.string.azione_consigli_scaricare;

      View.OnClickListener listeners[] = new View.OnClickListener[5];
      listeners[0] = null;
      listeners[1] = new Mode3ClickListener(this);
      listeners[2] = new Mode4ClickListener(this);
      listeners[3] = new Mode1ClickListener(this);
      listeners[4] = new Mode2ClickListener(this);

      HelpListView v =
          DialogUtils.buildHelpListView(this, titles, images, btnText, listeners, false, null);

      DialogUtils.createHelpDialog(this, v, true);
    } else
      HelpManager.showHelp(this, "aiuto_brani", Boolean.valueOf(true));

  }

  // *************************** //
  // COSTRUZIONE MENU CONTESTUALE //
  // *************************** //

  /** costruisce dinamicamente i menù * */
  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    ExpandableListView.ExpandableListContextMenuInfo info =
        (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
    Brano b;
    Playlist d = null;

    // The packed position gives the row type, the group index and, for child rows, the child
    // index.
    int type = ExpandableListView.getPackedPositionType(info.packedPosition);
    int group = ExpandableListView.getPackedPositionGroup(info.packedPosition);
    int child = ExpandableListView.getPackedPositionChild(info.packedPosition);

    if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
      b = (Brano) braniAdapter.getChild(group, child);
      // A song row gets "download" only when it has no source, "delete" unless its type2 is 3, and
      // "sing" always. A group row gets "delete package" unless its name is one of the three fixed
      // playlists. Every row gets item 4.
      if (!b.hasSource()) {
        menu.add(Menu.NONE, 2, 1, "Download brano");
      }
      if (b.getType2() != 3)
        menu.add(Menu.NONE, 0, Menu.NONE, R.string.elimina_brano);
      menu.add(Menu.NONE, 3, 2, R.string.canta_string);
    } else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
      d = (Playlist) braniAdapter.getGroup(group);
      if (!d.getName().equals("from file or gallery")
          && !d.getName().equals("Preferiti")
          && !(d.getName().equals("from youtube"))) {
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.elimina_package);
      }
    }
    menu.add(Menu.NONE, 4, 3, R.string.hello_world);
    super.onCreateContextMenu(menu, v, menuInfo);
  }

  // ****************** //
  // COSTRUZIONE MENU PRINCIPALE //
  // ****************** //
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return true;
  }

  // ********************** //
  // GESTIONE PRESSIONE SU ICONE //
  // ********************** //
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    Playlist d = null;
    Brano b = null;
    ExpandableListView.ExpandableListContextMenuInfo info =
        (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();

    int type = ExpandableListView.getPackedPositionType(info.packedPosition);
    int group = ExpandableListView.getPackedPositionGroup(info.packedPosition);
    int child = ExpandableListView.getPackedPositionChild(info.packedPosition);

    // A child row yields both the song and its playlist, while a group row yields only the
    // playlist and leaves b null. Items 0, 2 and 3 are only added to child rows, so b is set
    // whenever they arrive.
    if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {

      b = (Brano) braniAdapter.getChild(group, child);
      d = (Playlist) braniAdapter.getGroup(group);
    } else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {

      d = (Playlist) braniAdapter.getGroup(group);
    }

    switch (item.getItemId()) {
    // gestioni di item scelti
    case 0: {
      // The deletion is posted to the UI thread, and the message uses the song title read now.
      runOnUiThread(new RemoveTrackRunnable(b, d, braniAdapter));
      android.support.v7.app.AppUtils.showMessage(this, getString(R.string.deleting_brano) + b.getTitle());
      return true;
    }
    case 1: {
      // Package deletion is posted the same way, with the playlist and the adapter to redraw.
      runOnUiThread(new ApplyTrackRunnable(this, d, braniAdapter));
      android.support.v7.app.AppUtils.showMessage(this, getString(R.string.deleting_package) + d.getName());
      return true;
    }
    case 2: {
      new SongDownloadTask(this, b).execute();
      return true;
    }
    case 3: {
      Intent In = new Intent(this, AuditionWithSelectorActivity.class);
      // The sing screen receives the song only through this extra key.
      In.putExtra("com.wellalia.auditions.curr_brano_id", b.getId());
      startActivity(In);
      return true;
    }
    case 4:
      // After the help is shown, the item still goes to the base handler.
      HelpManager.showHelp(this, "aiuto_brani", Boolean.valueOf(false));
      return super.onContextItemSelected(item);
    default:
      return super.onContextItemSelected(item);

    }
  }

  @Override
  protected void onDestroy() {
    // Both stores are closed before the base teardown, and nothing here uses them afterwards.
    braniStore.close();
    packageStore.close();
    super.onDestroy();

  }

  @Override
  public final void onSelected(int button) {
    // ignora
  }

  @Override
  public final void onDismiss() {
    // ignora
  }

  @Override
  public final void onSuccess() {
    // ignora
  }

  @Override
  public final void onFailure() {
    // ignora
  }

  @Override
  public void onStart() {
    super.onStart();
    GoogleAnalytics.getInstance(this).a(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  /**
   * Context item "delete song": deletes the song b through the open braniStore (its row, votes and
   * place in playlist d), drops it from the shown group and redraws the archive.
   */
  final class RemoveTrackRunnable implements Runnable {
    private Brano b;
    private Playlist d;
    private SongManagementAdapter adapter;

    RemoveTrackRunnable(Brano b, Playlist d, SongManagementAdapter adapter) {
      this.b = b;
      this.d = d;
      this.adapter = adapter;
    }

    @Override
    public void run() {
      // The store is updated first, using the playlist id, and only then are the in-memory group
      // and the adapter changed, so the redraw shows the list without the song.
      b.removeFrom(braniStore, GestioneBraniActivity.this, d.getId());
      d.getBrani().remove(b);
      adapter.refreshGroups();
    }
  }
}
