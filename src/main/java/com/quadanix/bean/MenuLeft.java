/*
 * Wraps a menu name string and the logores int so they can be passed through Android Intents and
 * Bundles as a Parcelable. writeToParcel and the Parcel constructor must handle the two fields in
 * the same order.
 */
package com.quadanix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuLeft implements Parcelable{
	private String menuname;
	private int logores;
	public MenuLeft(String menuname,int logores){
		this.menuname=menuname;
		this.logores=logores;
	}
	public MenuLeft(Parcel source) {
        // Reads the fields in the order writeToParcel writes them, the string first and then the
        // int. Changing the order on one side only would hand the wrong bytes to each field.
        menuname = source.readString();
        logores = source.readInt();  
    }  
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(menuname);
        dest.writeInt(logores);
	}
	/**
	 * Android looks up this static CREATOR field by name to rebuild MenuLeft objects, and typed
	 * arrays of them, from a Parcel.
	 */
	public static final Parcelable.Creator<MenuLeft> CREATOR = new Creator<MenuLeft>() {  		
        @Override  
        public MenuLeft[] newArray(int size) {  
            return new MenuLeft[size];  
        }  		
        @Override  
        public MenuLeft createFromParcel(Parcel source) {  
            return new MenuLeft(source);  
        }  
    };
	/**
	 * @return the menuname
	 */
	public String getMenuname() {
		return menuname;
	}
	/**
	 * @param menuname the menuname to set
	 */
	public void setMenuname(String menuname) {
		this.menuname = menuname;
	}
	/**
	 * @return the logores
	 */
	public int getLogores() {
		return logores;
	}
	/**
	 * @param logores the logores to set
	 */
	public void setLogores(int logores) {
		this.logores = logores;
	}
	
}
