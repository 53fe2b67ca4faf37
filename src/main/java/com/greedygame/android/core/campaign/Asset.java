package com.greedygame.android.core.campaign;

import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.campaign.units.UnitData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asset class to parse asset details and make Unit data
 * <p>
 */
public class Asset {

	private static final String TAG = "AsetObj";
	private static final String DATA = "data";
	private static final String TYPE = "type";

	private UnitData mUnitData;
	private Type mType;

	/**
	 * Asset object to be used from Campaign object
	 * Parses the json asset object to make Unit data
	 *
	 * @param objectJson
	 */
	Asset(JSONObject objectJson) {
		// An unknown or missing "type" gives null, which makes isValid false.
		mType = Type.valueFor(objectJson.optString(TYPE));

		JSONObject unitRaw = objectJson.optJSONObject(DATA);
		if (unitRaw == null) {
			Logger.d(TAG, "[ERROR] No raw data was found in asset. Cannot create unit data");
		} else {
			mUnitData = new UnitData(unitRaw);
		}
	}

	/**
	 * checks whether mUnitData is valid and type is not null
	 *
	 * @return boolean - validity of the Asset
     */
	boolean isValid() {
		// All three must hold. A null type still keeps any UnitData, so callers can read its id
		// when reporting a failure.
		return mUnitData != null && mUnitData.isValid() && mType != null;
	}

	/**
	 * Gets Unit data
	 * @return UnitData.
     */
	public UnitData getUnitData() {
		return mUnitData;
	}

	/**
	 * Gets the asset type
	 * @return the asset type.
     */
	public Type getType() {
		return mType;
	}

	/**
	 * Asset type enum
	 */
	public enum Type {
		NATIVE("native"),
		FLOAT("float");

		private static final Map<String, Type> map = new HashMap<>();

		static {
			for (Type type : Type.values()) {
				map.put(type.value, type);
			}
		}

		public static Type valueFor(String value) {
			// The lookup is exact and case-sensitive: "Native" gives null.
			return map.get(value);
		}

		private final String value;

		Type(String type) {
			this.value = type;
		}

		public String getValue() {
			return value;
		}

		@Override
		public String toString() {
			return value;
		}
	}
}
