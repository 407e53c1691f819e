/*
 * Gives TaiSEIA attribute types integer codes and decodes them by code or by constant identifier,
 * returning UNKNOWN when nothing matches.
 */
package com.velrobex.smarthomesdk.def;

public enum DKAttributeTypeTaiSEIA  implements  DKAttributeType{

	UNKNOWN(0x00),

	// Read / Write Attributes
	TAISEIA_REGISTRATION_OF_COMPLETE_INFO(0x01),

	// Read Only Attributes
	TAISEIA_ALL_CURRENT_SERVICE_STATUS(0x02);
	
	private int mValue;


	private DKAttributeTypeTaiSEIA(int value) {

		mValue = value;
	}

	public static DKAttributeTypeTaiSEIA valueOf(int value) {
		
		switch(value) { 

		case	0x01:	return TAISEIA_REGISTRATION_OF_COMPLETE_INFO;
		case	0x02:	return TAISEIA_ALL_CURRENT_SERVICE_STATUS;

		default:
			return UNKNOWN;
		
		}	
	}

	/**
	 * The string must equal a constant name such as "TAISEIA_ALL_CURRENT_SERVICE_STATUS" exactly;
	 * null throws NullPointerException.
	 */
	public static DKAttributeTypeTaiSEIA valueOfString(String name){

		for(DKAttributeTypeTaiSEIA type : DKAttributeTypeTaiSEIA.values()){

			if(name.equals(type.name())){
				return type;
			}
		}

		return UNKNOWN;
	}

	public int getValue() {
		return mValue;
	}

}
