package com.hi.tools.studio.imusic;

import android.widget.SectionIndexer;

import java.util.Arrays;

/**
 * Section index built from precomputed per-section row counts. Each section starts where the
 * previous one ended.
 */
public class AlphabetSectionIndexer implements SectionIndexer {
	private final String[] sections;
	private final int[] sectionStartPositions;
private final int mCount;
	/***
	 * This is the only sensible constructor. This assumes the list of sections and counts is 
	 * already available, and does not need to compute it itself.
	 * @param sections
	 * @param counts
	 */
	public AlphabetSectionIndexer(final String sections[], final int counts[]) 
	{
		// If it fails, it fails hard and fast. (NPE)
		if (sections == null || counts == null)
		{
			throw new NullPointerException();
		}

		// A sanity check on the arrays.
		if (sections.length != counts.length)
		{
			throw new IllegalArgumentException("The sections and counts arrays must have the same length");
		}

		// Read and save the section names and indices
		this.sections = sections;
		// Starts are the running totals of counts. For example, counts {3,2,4} give starts {0,3,5}
		// and a total of 9.
		this.sectionStartPositions = new int [counts.length];

		int pos = 0;

		for (int i = 0; i < counts.length; i++)
		{
			// Entries are rewritten in the caller's array itself. A null name becomes "#" and
			// other names are trimmed.
			if (this.sections[i] == null)
			{
				this.sections[i] = "#";
			}
			else
			{
				this.sections[i] = this.sections[i].trim();
			}
			this.sectionStartPositions[i] = pos;
			pos+= counts [i];
			

		}

		// Section positions
		this.mCount = pos;


	}

	@Override
	public int getPositionForSection(int section) 
	{
		if ((section >= 0) && (section < this.sections.length))
		{
			return this.sectionStartPositions[section];
		}
		else
		{
			return -1;
		}
	}

	@Override
	public int getSectionForPosition(int position) 
	{
		// Positions outside 0 to total-1 have no section.
		if ((position < 0) || (position >= this.mCount))
		{
			return -1;
		}
		int index = Arrays.binarySearch(this.sectionStartPositions, position);

		/*
         * Consider this example: section positions are 0, 3, 5; the supplied
         * position is 4. The section corresponding to position 4 starts at
         * position 3, so the expected return value is 1. Binary search will not
         * find 4 in the array and thus will return -insertPosition-1, i.e. -3.
         * To get from that number to the expected value of 1 we need to negate
         * and subtract 2.
		 */
		return index >= 0 ? index : -index -2;
	}

	@Override
	public Object[] getSections() {
		return this.sections;
	}

	/**
	 * Finds the position of the section for the given label, falling back to
	 * the nearest preceding letter section.
	 * @param label
	 * @return the position, -1 or -2 if none was found
	 */
	public int getPositionForLabel(String label)
	{            
		// Arrays.binarySearch here requires sections to be sorted.
		int searchPosition = java.util.Arrays.binarySearch(this.sections, label);  
		if (searchPosition < 0) 
		{  
			// Start one letter before the label in the fixed order and walk backwards. For
			// example, "D" has index 4, so the search tries "C", then "B", and so on. A label not
			// in the string gives -2, skips the loop and ends in -2. "$" yields -1 directly.
			int approxPosition = "$ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(label) - 1;   
			while ( (searchPosition < 0) &&
					(approxPosition >= -1) &&
					(approxPosition < "$ABCDEFGHIJKLMNOPQRSTUVWXYZ#".length()) )      
			{  
				if (approxPosition == -1) {
					return -1;
				}
				searchPosition = java.util.Arrays.binarySearch(this.sections,String.valueOf("$ABCDEFGHIJKLMNOPQRSTUVWXYZ#".charAt(approxPosition))); 
				approxPosition--;   
			}  


			if (searchPosition >= 0) 
			{ 
				return  getPositionForSection(searchPosition);
			}   
			else 
			{  
				return -2;  // Dummy value  
			} 

		}   
		else 
		{ 
			return getPositionForSection(searchPosition);   
		}

	}
	
}
