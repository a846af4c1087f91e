/*
 * Orders participant indices by their score in a shared map, highest first, for Ranking's TreeMap.
 */
package com.wellalia.levels;

import java.util.Comparator;
import java.util.Map;

final class ScoreComparator implements Comparator{
	private Map<Integer, Float> values;
	
	@Override
	public final int compare(Object o1, Object o2){
		Integer a = (Integer)o1;
		Integer b = (Integer)o2;
		//ordine discendente per punteggio
		if(values.get(a) >= values.get(b)){
			// Never returns 0, so indices with equal scores remain separate TreeMap keys.
			return -1;
		} else {
			return 1;
		}
	}
	
	public ScoreComparator(Map values){
		this.values = values;
	}
}
