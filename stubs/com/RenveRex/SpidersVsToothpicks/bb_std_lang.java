package com.RenveRex.SpidersVsToothpicks;

import java.util.ArrayList;

/**
 * Stand-in for the engine's language module.
 */
class bb_std_lang{
	static final float D2R=(float)(Math.PI/180.0);
	static final float R2D=(float)(180.0/Math.PI);
	/** Thrown by error(msg); the host ends the program with it (bb_host.g_Call). */
	static class c_Error extends RuntimeException{
		c_Error(String t_msg){
			super(t_msg);
		}
	}
	static int arrayLength(Object[] t_arr){
		return t_arr==null ? 0 : t_arr.length;
	}
	static int debugLog(String t_str){
		System.out.println(t_str);
		return 0;
	}
	/** Ends the running app: "" quits normally, any other text is an error. */
	static int error(String t_msg){
		throw new c_Error(t_msg);
	}
	/** Splits on the literal separator, keeping empty fields: "1|2|" gives "1", "2", "". */
	static String[] split(String t_str,String t_sep){
		ArrayList<String> t_out=new ArrayList<String>();
		int t_from=0;
		int t_at;
		while((t_at=t_str.indexOf(t_sep,t_from))>=0){
			t_out.add(t_str.substring(t_from,t_at));
			t_from=t_at+t_sep.length();
		}
		t_out.add(t_str.substring(t_from));
		return t_out.toArray(new String[0]);
	}
	/** The string from t_from on; a negative t_from counts from the end. */
	static String slice(String t_str,int t_from){
		if(t_from<0){
			t_from=Math.max(0,t_str.length()+t_from);
		}
		return t_str.substring(Math.min(t_from,t_str.length()));
	}
}
