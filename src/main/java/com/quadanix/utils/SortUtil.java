/*
 * Sorts strings by a five-character prefix built from the converted first character. setLetters
 * adds the prefix to each item, sort orders the prefixed strings, and backLetters strips the
 * prefix off again, so the three must run in that order.
 */
package com.quadanix.utils;

import com.quadanix.bean.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortUtil {
	
	public static String getSpelling(String name){
		String spelling = name.charAt(0) + "";
		CharacterParser mCharacterParser = new CharacterParser();
		return mCharacterParser.convert(spelling);
	}

	
	public static void sort(List<String> data){
		Collections.sort(data);
	}
	
	public static List<String>  setLetters(List<String> data){
		List<String> spelling = new ArrayList<String>();
		for(int i=0,length = data.size();i<length;i++){
			String item = data.get(i);
			String letter = getSpelling(item);
			// Short results are padded with a's, so "ab" becomes "abaaaa" with the prefix "abaaa",
			// which gives backLetters exactly five characters to remove.
			if(letter.length()<5){
				letter += "aaaa";
			}
			// 前5位为拼音前缀，用于排序
			spelling.add(letter.substring(0, 5)+item);
		}
		return spelling;
	}
	
	public static List<String> backLetters(List<String> data){
		List<String> bacLetters = new ArrayList<String>();
		for(int i=0,length = data.size();i<length;i++){
			String item = data.get(i);
			bacLetters.add(item.substring(5));
		}
		return bacLetters;
	}
	public static void sortContact(List<Contact> contact){
		Collections.sort(contact, new PinyinComparator());
		
	}
}
