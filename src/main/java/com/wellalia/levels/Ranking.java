/*
 * Ranks participants by score. scores maps a participant index to its score, and ranking is a
 * TreeMap over the same keys sorted highest first by a ScoreComparator that reads the scores map.
 * getGroups splits the ranking at a score of 6, and getTopIds returns every index tied for first.
 */
package com.wellalia.levels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class Ranking {
	private HashMap<Integer, Float> scores;
	private ScoreComparator comparator;
	private TreeMap<Integer, Float> ranking;
	private static final String TAG = Ranking.class.getSimpleName();
	//valori = punteggi associati a chiave = indice partecipanti 
	public Ranking(){
		scores = new HashMap<Integer, Float>();
		comparator = new ScoreComparator(scores);
		ranking = new TreeMap<Integer, Float>(comparator);
	}
	
	public final void setScore(int index, float score){
		if(scores.containsKey(index)){
			scores.remove(index);
		}
		scores.put(index, score);
		// The comparator looks scores up in the scores map, so entries already in the TreeMap
		// cannot be reordered in place; the map is cleared and refilled after every change.
		if(!ranking.isEmpty()){
			ranking.clear();
		}
		ranking.putAll(scores);
		
	}
	
	public final float getScore(int index){
		if(scores.containsKey(index)){
			return scores.get(index);
		}
		
		return 0;
	}
	
	
	
	public final TreeMap<Integer, Float> getRanking(){
		return ranking;
	}
	
	/** * @return suddivisione per soglia */
	public final ScoreSplit getGroups(){
		
		ScoreSplit split = new ScoreSplit();
		Iterator<Map.Entry<Integer, Float>> it = ranking.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<Integer, Float> pg = (Map.Entry<Integer, Float>)it.next();
			Integer idx = pg.getKey();
			Float score = pg.getValue();
			// Scores of 6 or more are passed; e.g. 6.0 passes and 5.9 fails.
			if(score >= 6){
				split.addPassed(idx);
			} else {
				split.addFailed(idx);
			}
		}
		
		return split;
		
	}
	
	// * un array di indici
	public final ArrayList<Integer> getTopIds(){
		ArrayList<Integer> topIds = new ArrayList<Integer>();
		Iterator<Map.Entry<Integer, Float>> it = ranking.entrySet().iterator();
		float maxScore = 0;
		int i = 0;
		while(it.hasNext()){
			
			Map.Entry<Integer, Float> pg = (Map.Entry<Integer, Float>)it.next();
			Integer idx = pg.getKey();
			Float score = pg.getValue();
			// Example: scores 9, 9 and 5 yield the two indices with 9, and the loop stops at the
			// first lower score; an empty ranking gives an empty list.
			if(i == 0){
				topIds.add(idx);
				maxScore = score;
			} else {
				if(score == maxScore){
					topIds.add(idx);
					
				} else {
					break;
				}
			}
			i++;
		}
		
		return topIds;
		
	}
	
	
}
