/*
 * Shuffles string lists by drawing random indices with no repeats.
 */
package com.zalbeNor.utils;

import java.util.ArrayList;
import java.util.Random;

public class ListActions {

	/**
	 * Replaces each element of the given array in place and returns that same array; null elements
	 * stay null.
	 */
	public ArrayList<String>[] getRandomizedLists(ArrayList<String>[] lst) {
		if (lst == null || lst.length == 0) {
			return lst;
		}
		for (int i=0; i < lst.length; i++) {
			lst[i] = getRandomizedList(lst[i]);
		}
		return lst;
	}
	
	public ArrayList<String> getRandomizedList(ArrayList<String> lst) {
		if (lst == null) {
			return lst;
		}
		Random r = new Random();
		ArrayList<String> newlst = new ArrayList<String>();
		ArrayList<Integer> ilst = new ArrayList<Integer>();
        int i;
        for (i = 0; i < lst.size(); i++) {
        	int index = r.nextInt(lst.size());
        	// Redraws until an unused index comes up, so each element appears exactly once. Later
        	// draws need more retries as the set of used indices grows.
        	while (ilst.contains(index)){
        		index = r.nextInt(lst.size());
        	}
        	newlst.add(lst.get(index));
        	ilst.add(index);
		}
		return newlst;
	}
}
