/*
 * Shows the detail screen for one festival passed in the "festival_obj" argument. onCreate loads
 * the performers and a CompetitionRow from the database and copies its settings into fields. It
 * then builds a Competition through FestivalUtils.createPhaseRace and fills the static label
 * arrays. onCreateView reads all of these to fill the status, settings, per-phase participant
 * lists and winner, and to show or hide the buttons, so it depends on onCreate having run. The
 * button listeners receive this fragment, and the delete, clone and resume methods report to the
 * host through the FestivalActionListener stored in onAttach.
 */
package com.wellalia.fragments.festivals;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.wellalia.auditionjury.R;
import com.wellalia.database.CompetitionDao;
import com.wellalia.database.FestivalUtils;
import com.wellalia.database.PerformerListLoader;
import com.wellalia.levels.Brano;
import com.wellalia.levels.Competition;
import com.wellalia.levels.Contestant;
import com.wellalia.utils.DialogUtils;
import com.wellalia.utils.tooltip.HelpTooltips;
import com.google.android.gms.games.appcontent.CompetitionRow;

import java.util.ArrayList;

/**
 * A fragment representing a single festival detail screen.
 */
public class FestivalDetailFragment extends Fragment {

	private Festival festival;

	private com.google.android.gms.games.appcontent.CompetitionRow game;
	
	private int fase1;
	private int leader;
	private int isRandom;

	private ArrayList<Contestant> instruments;

	private CompetitionDao competitionDao;

	/**
	 * Deactivates the festival row through a fresh DAO that is opened and closed around the single
	 * call. On failure it shows an error message and the host is not told. On success the host
	 * gets a one-element result array. Does nothing when no festival was passed in.
	 */
	protected final void deleteFestival() {
		
		if (festival != null) {
			competitionDao = new CompetitionDao(this.getActivity());
			competitionDao.open();
			boolean result = competitionDao.deactivate(festival.getFestivalId());
			
			competitionDao.close();
			if(!result){
				android.support.v7.app.AppUtils.showMessage(this.getActivity(), R.string.error_deleting_record);
			}else{
				mCallbacks.onFestivalDeleted(festival,new boolean[]{result});
			}
				
		}
	}
	
	/**
	 * Hides the label and value views for the current song, the contest and the winner, used both
	 * for running festivals and for phase 0.
	 */
	private void hideBranoViews() {
		currentBranoTitle.setVisibility(TextView.GONE);
		currentContestLabel.setVisibility(TextView.GONE);
		currentBranoArtist.setVisibility(TextView.GONE);
		currentBranoLabel.setVisibility(TextView.GONE);
		winnerLabel.setVisibility(TextView.GONE);
		winnerText.setVisibility(TextView.GONE);

	}

	protected final void resumeFestival() {
		mCallbacks.onFestivalResumed(festival);
		
	}

	/**
	 * Passes the CompetitionRow loaded in onCreate along with the festival; the host builds the
	 * copy from that row.
	 */
	protected final void cloneFestival() {
		
		mCallbacks.onFestivalImported(festival,game);
	}

	Competition competition;

	private TextView statusText;
	private TextView currentBranoTitle;
	private TextView currentBranoArtist;
	private TextView winnerText;

	private TextView currentBranoLabel;
	private TextView currentContestLabel;
	private TextView winnerLabel;
	private TextView participantsText;

	private Button deleteButton;
	private Button resumeButton;
	private Button rankingButton;
	private Button cloneButton;


	
	
	/**
	 * The fragment's current callback object.
	 */
	private FestivalActionListener mCallbacks;
	/**
	 * Indexed by phase number 0 to 4. Index 2 is a fixed literal, while the others come from
	 * resources. Both static arrays are shared by all instances and refilled on every onCreate.
	 */
	private static String[] translatedFaseCopetizione;

	/**
	 * onCreateView indexes this by festival state, so the state must lie between 0 and 6.
	 */
	private static String[] statusTable;

	private int actualPhase;
	private int grade;
	private int policy;

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public FestivalDetailFragment() {
	}

	@SuppressWarnings("unused")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments() is dereferenced directly, so the fragment must always be created with an
		// arguments Bundle, as FestivalDetailActivity does.
		if (getArguments().containsKey("festival_obj")) {

			festival = getArguments().getParcelable("festival_obj");
			if (festival != null) {
				instruments = PerformerListLoader.loadPerformers(this.getActivity(), festival.getFestivalId());
				// The row is loaded while the DAO is open, and the DAO is closed right after, so
				// later reads use only the copied fields.
				game = new CompetitionRow(festival.getFestivalId(),this.getActivity());
				competitionDao = new CompetitionDao(this.getActivity());
				
				competitionDao.open();
				game.load(competitionDao);
				
				competitionDao.close();
				if (game != null) {
					policy=game.getSongIndex();
					actualPhase = game.getPhase();
					grade = game.getPerformerIndex();
					isRandom = game.getChoiceType();
					leader = game.getWhenChoose();
					fase1 = game.getSameOrDifferent();
				}
				// Built from the phase, the performers, the row, the performer index and the song
				// index. A null result hides the ranking button, skips the participant list and
				// leaves the song texts unset.
				competition = FestivalUtils.createPhaseRace(this.getActivity(),
						actualPhase,null,
						instruments,game, this.grade, policy);
								
			} else {
			}
		}
		
		FestivalDetailFragment.translatedFaseCopetizione= new String[]{getString(R.string.gara_fase_prefase),getString(R.string.gara_fase_audition),"ripescaggio",getString(R.string.gara_fase_gara),getString(R.string.gara_fase_finale)};

		FestivalDetailFragment.statusTable= new String[]{getString(R.string.gara_stato_prestato),getString(R.string.gara_stato_start),getString(R.string.gara_stato_conf_partecipanti),getString(R.string.gara_stato_conf_tipo_gara),getString(R.string.gara_stato_conf_scelta_brani),
				getString(R.string.gara_stato_game),getString(R.string.gara_stato_finish)};
		
		
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// phases listed in the participants text
		int[] phases = {1,3,4};
		View rootView = inflater.inflate(R.layout.dettaglio_festival,
				container, false);
		// With no festival, the inflated layout is returned unfilled and every view field stays
		// null. onViewCreated then passes null buttons to the tooltip helper.
		if (festival != null) {
			winnerText=((TextView) rootView.findViewById(R.id.VincitoreFestivalValue));
			statusText = ((TextView) rootView
					.findViewById(R.id.statoFestival));
			currentBranoArtist = ((TextView) rootView
					.findViewById(R.id.currBranoFestivalValue));
			currentBranoTitle = ((TextView) rootView
					.findViewById(R.id.currConcoFestivalValue));

			currentBranoLabel = ((TextView) rootView
					.findViewById(R.id.currBranoFestivalLabel));
			currentContestLabel= ((TextView) rootView
					.findViewById(R.id.currConcoFestivalLabel));
			winnerLabel = ((TextView) rootView
			.findViewById(R.id.VincitoreFestivalLabel));
			
			deleteButton = ((Button) rootView
					.findViewById(R.id.ButtonFestivalElimina));
			resumeButton = ((Button) rootView
					.findViewById(R.id.ButtonFestivalRiprendi));
			cloneButton = ((Button) rootView
					.findViewById(R.id.ButtonFestivalClona));
			rankingButton= ((Button) rootView
					.findViewById(R.id.ButtonFestivalClassifica));
			

			rootView.findViewById(R.id.PartecipantiFestivalLabel);
			participantsText= ((TextView) rootView
					.findViewById(R.id.PartecipantiFestivalValue));
			
			//setto onclick listeners
			deleteButton.setOnClickListener(new FestivalDetailFirstClickListener(this));
			final int stato = festival.getState();
			final int fase = festival.getCurrentPhase();
			
			// Cloning is offered only from state 5 upward; below that the button is removed from
			// the layout.
			if(stato>=5)
				cloneButton.setOnClickListener(new FestivalDetailSecondClickListener(this));
			else
				cloneButton.setVisibility(Button.GONE);
			
			// Type 1, meaning any state except 6, counts as running: song views are hidden and
			// resume is offered. A finished festival hides resume and the artist view instead.
			if (festival.getType() == 1)
			{	//festival in corso
					hideBranoViews();
					resumeButton.setOnClickListener(new FestivalDetailThirdClickListener(this));
					
				
				}else{
					resumeButton.setVisibility(Button.GONE);
					currentBranoArtist.setVisibility(TextView.GONE);
					
				}
			String str="<br /><br /><b>"+this.getString(R.string.text_configure_randommanuale)+"</b><br />";
			// Each setting block appends a bold header and then the text for value 0 or 1. A value
			// of -1 or any other value adds nothing. Case 1 falls into default, which only breaks,
			// so no extra text follows.
			switch(this.isRandom){
				case -1:break;
				case 0:
					str+=" "+getString(R.string.text_radio_scelta)+"<br />";
					break;
				case 1:
					str+=" "+getString(R.string.text_radio_random)+"<br />";
				default:break;
			}
			str+="<br /><b>"+this.getString(R.string.text_configure_ugualidiversi)+"</b>:<br />";
			switch(fase1){
				case -1:break;
				case 0:
					str+=" "+getString(R.string.text_radio_diversi)+"<br />";
					break;
				case 1:
					str+=" "+getString(R.string.text_radio_uguali)+"<br />";
				default:break;
			}
			
			str+="<br /><b>"+this.getString(R.string.text_configure_oraingara)+"</b>:<br />";
			switch(leader){
				case -1:break;
				case 0:
					str+=" "+getString(R.string.text_radio_ora)+"<br />";
					break;
				case 1:
					str+=" "+getString(R.string.text_radio_ingara)+"<br />";
				default:break;
			}
			
			// The first line reads "state label, phase label", followed by the challenge header
			// and the settings text. Html.fromHtml renders the br and b tags.
			statusText.setText(Html
					.fromHtml(FestivalDetailFragment.statusTable[stato] + ", "
							+ FestivalDetailFragment.translatedFaseCopetizione[fase]+"<br /><br /><b>" + this.getString(R.string.text_configure_sfida) + ":</b>"+ str));
			
			
			
			// Phase 0 hides the song views. Any other phase puts the contestant name into the
			// title view and the song title into the artist view, but only when a Competition
			// exists.
			switch(fase){
				case 0:
					hideBranoViews();
					break;
				default:
				if(competition!=null){
					currentBranoTitle.setText(competition.getContestantName());
					currentBranoArtist.setText(competition.getSongTitle());
				}
				break;
			}

			
			//Riempio la lista delle fasi
			String listaPartecipanti="";
			// For each listed phase (1, 3, 4) and each contestant, the stage from getNextStage
			// decides the text. If it is not -1 and the phase is at or past it, the contestant is
			// marked eliminated; otherwise the contestant's songs for that phase are listed.
			// Example: a stage of 3 lists songs under phase 1 and shows eliminated under phases 3
			// and 4.
			if(phases!=null && competition!=null){
				if(instruments!=null && !instruments.isEmpty()){
					for(int i =0; i<phases.length;i++){
						int currpha= phases[i];
						listaPartecipanti +="<br /><b>"+this.translatedFaseCopetizione[currpha]+"</b>:<br />";
						for(Contestant contestant: instruments){
							//controllo se eliminati o meno
							int ok = contestant.getNextStage(this.getActivity(),festival.getFestivalId());
							listaPartecipanti+="<i>"+contestant.getName()+"</i> : " +" <br />";
																
							if(ok !=-1 && currpha>=ok){
								if(currpha>=ok)
									listaPartecipanti += this.getString(R.string.text_eliminato)+"<br />";
							}else{
								//ancora in gara per quella fase: brani associati alla fase
								ArrayList<Brano> songs = contestant.getSongsForStage(currpha);
								if(songs!=null && !songs.isEmpty()){
									for(Brano song : songs){
										listaPartecipanti+=song.getTitle()+"<br />";
									}	
								}
							}
							
							listaPartecipanti+=" <br />";
						}	
					}
				}
				// Set only when a Competition exists; otherwise the view keeps its layout text.
				participantsText.setText(Html.fromHtml(listaPartecipanti));
			}
			String currVincitore="";
			// Winner names come from the passed contestants, joined by spaces, and only for state
			// 6. An empty result shows "?".
			if (stato == 6) {
					if(competition!=null && competition.getPassedContestants()!=null){
						for(Contestant c:competition.getPassedContestants()){
							currVincitore+=c.getName()+" ";
						}
					}

			}
			if(currVincitore.equals(""))
				winnerText.setText("?");
			else
				winnerText.setText(currVincitore);
			
			// The ranking button is hidden when there is no Competition or it has no ranking.
			if(competition ==null || competition.getRanking()==null){
				rankingButton.setVisibility(Button.GONE);
			}else{
				rankingButton.setOnClickListener(new FestivalDetailDialogClickListener(this));
			}
			
		}
		return rootView;
	}


	/**
	 * Fails fast with IllegalStateException if the host cannot receive delete, clone and resume
	 * results.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof FestivalActionListener)) {
			throw new IllegalStateException(
					"Activity must implement fragment's DetailCallbacks.");
		}
		mCallbacks = (FestivalActionListener) activity;
	}

	/**
	 * Anchors the help tooltips to the three buttons and dismisses the progress dialog once the
	 * view exists.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		//mostro l'hint
		HelpTooltips.showFestivalHelp(getActivity(),
				rankingButton,resumeButton ,cloneButton);

		DialogUtils.dismissProgress();
		super.onViewCreated(view, savedInstanceState);
	}
	

	
	

}
