/*
 * Collects participant indices into passed and failed lists, filled in ranking order by
 * Ranking.getGroups; the getters return the live lists.
 */
package com.wellalia.levels;

import java.util.ArrayList;

final class ScoreSplit{
	private ArrayList<Integer> passed;
	
	private ArrayList<Integer> failed;
	
	public ScoreSplit(){
		passed = new ArrayList<Integer>();
		failed = new ArrayList<Integer>();
	}
	
	public final void addPassed(int index){
		passed.add(index);
	}
	
	public final void addFailed(int index){
		failed.add(index);
	}
	
	public final ArrayList<Integer> getPassed(){
		return passed;
	}
	
	public final ArrayList<Integer> getFailed(){
		return failed;
	}
	
}
