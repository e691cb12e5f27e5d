/*
 * Shares one FIFO queue of acceData samples and a read flag across the app; the chart screen polls
 * lstData and clears bRead when it is destroyed.
 */
package com.tallera.blebracelet;

import java.util.LinkedList;
import java.util.Queue;

public class AccPolice {
	
	public Queue<acceData> lstData = new LinkedList<acceData>();
	public boolean bRead = false;
	
	
	
	private static AccPolice instance; 
	private AccPolice(){
		
	}  
	public static AccPolice getInstance() {  
	    if (instance == null) {  
	        synchronized (AccPolice.class) {  
	            if (instance == null) {  
	                instance = new AccPolice();  
	            }  
	        }  
	    }  
	    return instance;  
	}    
	
	

	
	Queue<acceData> getList(){ return lstData;}
	/**
	 * Replaces the queue for every caller of getInstance.
	 */
	void setList(Queue<acceData> list){ this.lstData = list;}
	
}
