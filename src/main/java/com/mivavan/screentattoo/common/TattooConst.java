/*
 * Shared intent names and enums used by the service and by State. Each enum carries an integer
 * code that is converted both ways for storage and parceling; START_MODE and RUNNING_MODE map
 * unknown codes to NORMAL, while TATTOO_TYPE maps them to null.
 */
package com.mivavan.screentattoo.common;

import android.content.Context;

public interface TattooConst {
	/**
	 * Extra key that holds a parceled State.
	 */
	String EXTRA_STATE="com.mivavan.tatooscreen.EXTRA_STATE";
	
	String ACTION_INITIALIZE="com.mivavan.tatooscreen.action.INITIALIZE";
	String ACTION_RELEASE="com.mivavan.tatooscreen.action.RELEASE";
	String ACTION_LOAD_SAVED_STATE="com.mivavan.tatooscreen.action.ACTION_LOAD_SAVED_STATE";

	String ACTION_REFRESH_PKGLIST="com.mivavan.screentattoo.ACTION_REFRESH_WHITELIST";
	String ACTION_CHANGE_MODE="com.mivavan.screentattoo.ACTION_CHANGE_MODE";
	/**
	 * The next four are broadcast actions handled by the service's receiver; the three above are
	 * start-command actions.
	 */
	String ACTION_SHOW="com.mivavan.tatooscreen.action.SHOW";
	String ACTION_HIDE="com.mivavan.tatooscreen.action.HIDE";
	String ACTION_START_FOREGROUND="com.mivavan.tatooscreen.action.START_FOREGROUND";
	String ACTION_STOP_FOREGROUND="com.mivavan.tatooscreen.action.STOP_FOREGROUND";

	String EXTRA_RUNNING_MODE="com.mivavan.tatooscreen.EXTRA_RUNNING_MODE";
	String EXTRA_SELECTED_PKGS="com.mivavan.screentattoo.EXTRA_SELECTED_PKGS";
	
	enum START_MODE{
		NORMAL(1, true),
		SHAKING(2, false),
		SCREEN_SAVER(3, false);
		

		private int mode;
		/**
		 * The started flag is mutable state on an enum constant, so start and unStart affect every
		 * user of that constant for the whole process.
		 */
		private boolean started;

		private START_MODE(int mode, boolean started) {
			this.mode = mode;
			this.started= started;
		}


		public int toInt() {
			return mode;
		}

		public void  start(){
			started=true;
		}
		
		public void unStart(){
			started=false;
		}
		
		public boolean isStarted(){
			return started;
		}
		
		/**
		 * For example, 2 gives SHAKING, while 0 or 7 give NORMAL.
		 */
		public static START_MODE fromInt(int modeInt) {
			START_MODE result;
			switch (modeInt) {
			case 2: {
				result = START_MODE.SHAKING;
				break;
			}
			case 3: {
				result = START_MODE.SCREEN_SAVER;
				break;
			}
			default: {
				result = START_MODE.NORMAL;
				break;
			}
			}

			return result;
		}
	}
	
	enum RUNNING_MODE{
		NORMAL(1),
		BLACKLIST(2),
		WHITELIST(3);
		
		private int mode;
		private RUNNING_MODE(int mode){
			this.mode=mode;
		}
		
		public int toInt(){
			return mode;
		}
		
		/**
		 * Returns the label from resources; fromString turns it back into the constant.
		 */
		public String toString(Context context){
			String result;
			
			switch (this){
			case BLACKLIST:{
				result = context.getString(R.string.blacklist);
				break;
			}
			case WHITELIST:{
				result = context.getString(R.string.whitelist);
				break;
			}
			case NORMAL:
			default:{
				result = context.getString(R.string.normal);
				break;
			}
			}
			return result;
		}
		
		public static RUNNING_MODE fromInt(int mode){
			RUNNING_MODE result;
			switch (mode){
			case 2:{
				result=BLACKLIST;
				break;
			}
			case 3:{
				result=WHITELIST;
				break;
			}
			case 1:
			default:{
				result=NORMAL;
				break;
			}
			}
			return result;
		}
		
		public static RUNNING_MODE fromString(Context context, String mode){
			// Compares against the same resource labels toString uses; any other text, including
			// null, gives NORMAL.
			String BLACKLIST = context.getString(R.string.blacklist);
			String WHITELIST = context.getString(R.string.whitelist);
			
			if (BLACKLIST.equals(mode)){
				return RUNNING_MODE.BLACKLIST;
			} else if (WHITELIST.equals(mode)){
				return RUNNING_MODE.WHITELIST;
			} else {
				return NORMAL;
			}
		}
		
	}

	enum TATTOO_TYPE{
		IMAGE(1),
		CLOCK(2),
		BUBBLE(3),
		CIRCLE(4),
		PIKACHU(5),
		ANT(6);
		
		private int mode;
		private TATTOO_TYPE(int mode){
			this.mode=mode;
		}
		
		public int toInt(){
			return mode;
		}
		
		/**
		 * Codes 1 to 6 map in order to IMAGE, CLOCK, BUBBLE, CIRCLE, PIKACHU, ANT; any other code
		 * returns null.
		 */
		public static TATTOO_TYPE fromInt(int mode){
			TATTOO_TYPE result;
			switch (mode){
			case 1:{
				result=IMAGE;
				break;
			}
			case 2:{
				result=CLOCK;
				break;
			}
			case 3:{
				result=BUBBLE;
				break;
			}
			case 4:{
				result=CIRCLE;
				break;
			}
			case 5:{
				result=PIKACHU;
				break;
			}
			case 6:{
				result=ANT;
				break;
			}
			default:{
				result=null;
				break;
			}
			}
			return result;
		}
	}
}
