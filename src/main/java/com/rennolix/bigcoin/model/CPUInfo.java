/*
 * Holds a processor, a model name and a free-form info string. Each getter replaces null with an
 * empty string on read, so toString on a fresh instance yields "processor:;modelName:".
 */
package com.rennolix.bigcoin.model;

public class CPUInfo {
	private String processor;
	private String modelName;
	private String allInfo;

	public CPUInfo(){
		
	}
	
	/**
	 * allInfo is not set here; it stays null until its getter first turns it into an empty string.
	 */
	public CPUInfo(String processor, String modelName) {
		this.processor = processor;
		this.modelName = modelName;
	}

	public String getProcessor() {
		if(processor==null){
			processor = "";
		}
		return processor;
	}

	public void setProcessor(String processor) {
		this.processor = processor;
	}

	public String getModelName() {
		if(modelName==null){
			modelName = "";
		}
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	@Override
	public String toString() {
		return "processor:"+getProcessor()+";modelName:"+getModelName();
	}

	public String getAllInfo() {
		if(allInfo==null){
			allInfo = "";
		}
		return allInfo;
	}

	public void setAllInfo(String allInfo) {
		this.allInfo = allInfo;
	}
	
	
}
