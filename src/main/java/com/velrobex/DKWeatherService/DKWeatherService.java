/*
 * Fetches weather, astronomy, forecast and air-quality data over HTTP, caches the long-range
 * forecast per city and language in the Parse class "AdvanceData", and hands every result or error
 * back as an Intent broadcast limited to this app's package, never as a return value.
 * ApplicationDidFinishLaunchingInit initializes Parse, and it must run before any of the Parse
 * queries below. A location request takes this path: device position, geolookup for a zmw, general
 * info by coordinates, then checkAirQuality. A city-id request skips the geolookup and starts at
 * general info. For China, checkAirQuality adds a reverse-geocode step and then an AQI request,
 * and the static GeneralInfoMap carries the weather JSON from checkAirQuality to getAQI. Advanced
 * info is read from the Parse cache first and fetched from the web only when the cache has
 * nothing, and a web result is written back to the cache.
 */
package com.velrobex.DKWeatherService;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.parse.FindCallback;
import com.parse.LocationCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

/**
 * Each instance is bound to one application Context, which it uses for resources, the locale, the
 * package name and sending broadcasts. Receivers get results by registering the filter from
 * makeUpdateIntenFilter.
 */
public class DKWeatherService {
	private final String TAG = "DKWeatherService";
	private Context applicationContext;
	
	// Hosts and keys come from res/raw/weather_config.properties; a system property "smarthome.<key>" overrides each.
	private final Properties setting;

	/**
	 * Key placed into the first %s of AdvancedInfo_URL. It is encoded with Uri.encode when the URL
	 * is built.
	 */
	private final String AdvanceKey;
	/**
	 * Placeholders are the key, the language code from getLang and the zmw, in that order.
	 * getWeatherAdvancedInfoWithCityIDFromWeb fills all three, each passed through Uri.encode.
	 */
	private final String AdvancedInfo_URL;

	/**
	 * One key serves the geolookup request and both general-info requests.
	 */
	private final String GeneralKey;
	/**
	 * Placeholders are the key, latitude and longitude. The coordinates are doubles formatted with
	 * %s, so 25.03 becomes "25.03".
	 */
	private final String GeoLookup_URL;
	private final String GeneralInfoWithCityId_URL;
	/**
	 * Unlike GeneralInfoWithCityId_URL, this one queries by coordinates. getZMW fills them with
	 * the lat and lon strings taken from the geolookup response, not with the device fix.
	 */
	private final String GeneralInfoWithGeoLocation_URL;

    private final String PM25_KEY;
    /**
     * Filled in getCityName.onPostExecute with the city name trimmed from the geocode reply and
     * the encoded token. The stations=no flag is a fixed part of the query.
     */
    private final String PM25_URL;
    /**
     * Placeholders are the latitude and longitude read from display_location in the general-info
     * JSON. The reply language is fixed by the template and does not follow getLang.
     */
    private final String Geocode_URL;
    private final String Autocomplete_URL;

    /**
     * These status strings travel in an extra, not as actions. Most go in "message", but the
     * advance and add-city errors go in "json". The air-quality status goes in "airquality" next
     * to a valid weather JSON, which means the weather arrived without an AQI value.
     */
    public static final String DK_SERVICE_STATUS_ADDCITY_RESPONSE_ERROR = "DK_SERVICE_STATUS_ADDCITY_RESPONSE_ERROR";
    public static final String DK_SERVICE_STATUS_ADVANCE_RESPONSE_ERROR = "DK_SERVICE_STATUS_ADVANCE_RESPONSE_ERROR";
	public static final String DK_SERVICE_STATUS_GENERAL_RESPONSE_ERROR = "DK_SERVICE_STATUS_GENERAL_RESPONSE_ERROR";
	public static final String DK_SERVICE_STATUS_AUTOCOMPLETE_ERROR = "DK_SERVICE_STATUS_AUTOCOMPLETE_ERROR";
    public static final String DK_SERVICE_STATUS_AIRQUALITY_RESPONSE_ERROR = "DK_SERVICE_STATUS_AIRQUALITY_RESPONSE_ERROR";
	
	/**
	 * Every broadcast uses one of these four actions. A final general-info broadcast carries the
	 * extras ZMW, cityName, json and airquality.
	 */
	public static final String ACTION_addCity = "ACTION_ADDCITY";
	public static final String ACTION_getAdvanceInfo = "ACTION_GETWEATHERADVANCEINFO";
	public static final String ACTION_getGeneralInfoWithCityId = "ACTION_GETWEATHERGENERALINFOWITHCIDYID";
	public static final String ACTION_getGeneralInfoFromGeoLocation = "ACTION_GETWEATHERGENERALINFOWITHGEOLOCATION";

	/**
	 * Sentinel meaning "no timezone supplied", chosen far outside any real hour offset. In
	 * getAdvancedInfoWithCityId it sends the result as ACTION_getAdvanceInfo instead of
	 * ACTION_addCity. In saveAdvancedData it stops the TimeZone field from being written.
	 */
	private static final int TIMEZONE_FLAG = 555;
	
	/**
	 * Registers all four actions so one receiver can handle every broadcast this class sends.
	 */
	public static IntentFilter makeUpdateIntenFilter(){
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_addCity);
        intentFilter.addAction(ACTION_getAdvanceInfo);
        intentFilter.addAction(ACTION_getGeneralInfoWithCityId);
		intentFilter.addAction(ACTION_getGeneralInfoFromGeoLocation);
		return intentFilter;
	}
	
	private static boolean flag_nosuchcity;
	private String observation_cityName;
	private String observation_country;
	
	/**
	 * Static, so it is shared by all instances. checkAirQuality writes an entry on the main thread
	 * and getAQI.onPostExecute reads it back with the same key. Two requests that produce the same
	 * key overwrite each other, and both AQI replies then read the later entry.
	 */
	private static final HashMap<String, GeneralInfo> GeneralInfoMap = new HashMap<String, GeneralInfo>();
	
	/**
	 * Keys use the Locale.toString() form, such as "zh_TW". getLang falls back to "EN" for any
	 * locale not listed, including a language that arrives without a country.
	 */
	static private Map<String, String> LangMap = new HashMap<String, String>();
	static {
		LangMap.put("en_US", "EN");
		LangMap.put("zh_TW", "TW");
		LangMap.put("zh_CN", "CN");
		LangMap.put("de_DE", "DL");
		LangMap.put("de_ES", "SP");
		LangMap.put("fr_FR", "FR");
		LangMap.put("ja_JP", "JP");
	}
	
	/**
	 * Builds every URL template once, from the loaded properties. Each request then only fills in
	 * the %s placeholders.
	 */
	public DKWeatherService(Context applicationContext, Class activityClassName){
	    this.applicationContext = applicationContext;
	    setting = loadSetting(applicationContext);
	    String weather = setting.getProperty("weather.api.url");
	    AdvanceKey = setting.getProperty("weather.advance.key");
	    AdvancedInfo_URL = weather + "/api/%s/forecast10day/hourly/lang:%s/q/zmw:%s.json";
	    GeneralKey = setting.getProperty("weather.general.key");
	    GeoLookup_URL = weather + "/api/%s/geolookup/q/%s,%s.json";
	    GeneralInfoWithCityId_URL = weather + "/api/%s/conditions/astronomy/forecast/lang:%s/q/zmw:%s.json";
	    GeneralInfoWithGeoLocation_URL = weather + "/api/%s/conditions/astronomy/forecast/lang:%s/q/%s,%s.json";
	    PM25_KEY = setting.getProperty("weather.aqi.token");
	    PM25_URL = setting.getProperty("weather.aqi.url") + "/api/querys/aqi_details.json?city=%s&token=%s&stations=no";
	    Geocode_URL = setting.getProperty("weather.geocode.url") + "/maps/api/geocode/json?latlng=%s,%s&sensor=false&language=zh-CN";
	    Autocomplete_URL = setting.getProperty("weather.autocomplete.url") + "/aq?query=%s&c=%s";
	}

	/**
	 * If the raw resource cannot be read, the IOException is logged and whatever was loaded so far
	 * is still returned, possibly an empty Properties.
	 */
	private static Properties loadSetting(Context context){
		Properties properties = new Properties();
		try (InputStream in = context.getResources().openRawResource(com.velrobex.smarthome.R.raw.weather_config)) {
			properties.load(in);
		} catch (IOException e) {
			ErrorLogger.log(e);
		}
		// Only keys already present in the file can be overridden; a system property for a key the
		// file lacks is ignored. stringPropertyNames returns a separate set, so calling
		// setProperty inside the loop does not disturb the iteration.
		for (String key : properties.stringPropertyNames()) {
			properties.setProperty(key, System.getProperty("smarthome." + key, properties.getProperty(key)));
		}
		return properties;
	}
	
	/**
	 * Parse.initialize must come before any ParseQuery or ParseInstallation use in this class. The
	 * rest of the method updates the installation at most once every 24 hours, using its stored
	 * aliveTime.
	 */
	public void ApplicationDidFinishLaunchingInit(){
	        Parse.initialize(new Parse.Configuration.Builder(applicationContext)
	                .applicationId(setting.getProperty("weather.parse.application.id"))
	                .clientKey(setting.getProperty("weather.parse.client.key"))
	                .server(setting.getProperty("weather.parse.server")).build()
	        );
		
		ParseInstallation installation = ParseInstallation.getCurrentInstallation();

		Date aliveTime = (Date) installation.get("aliveTime");
		Date now = new Date();

		// 1000*60*60*24 = 86,400,000 ms. This fits in an int before it is widened to long.
		long _24_Hours = 1000 * 60 * 60 * 24;
		// A missing aliveTime, as on the first launch, skips the early return, so the installation
		// fields are always written at least once.
		if(aliveTime != null && now.getTime() - aliveTime.getTime() < _24_Hours){
			return ;
		}


		installation.put("Lang", getLang());  // Set Device Lang
		installation.put("aliveTime", new Date());  //Set AliveTime
		// Stored in whole hours from the raw offset, which ignores daylight saving. Integer
		// division truncates: UTC+9 gives 32400000/3600000 = 9, and UTC+5:30 gives
		// 19800000/3600000 = 5.
		installation.put("TimeZoneOffset", Calendar.getInstance().getTimeZone().getRawOffset() / 3600000);
		// The save runs in the background. A failure is only logged, so the next launch within 24
		// hours still skips the update if aliveTime was stored locally.
		installation.saveInBackground(new SaveCallback() {

			@Override
			public void done(ParseException e) {
				if (e != null) {
					Log.e(TAG, "Error code : " + e.getCode() + " Error Message : " + e.getMessage());
					return;
				}
				Log.d(TAG, "ApplicationDidFinishLaunchingInit Success");
			}
		});
		
	}	
	
	/**
	 * Holds the zmw, the general-info JSON string and the city name while the geocode and AQI
	 * steps run. An empty cityName marks a request that began from a city id.
	 */
	class GeneralInfo{
		String zmw;
		String generalInfo;
		String cityName;
	}
	
	/**
	 * Returns the API language code for the current configuration locale, or "EN" when LangMap has
	 * no entry.
	 */
	private String getLang(){
		Locale locale = applicationContext.getResources().getConfiguration().locale;
		String lang = LangMap.get(locale.toString());
		if(lang == null || lang.equals("")){
			lang = "EN";
		}
		return lang;
	}
	
	/**
	 * Wraps the zmw and URL in a one-entry map, because the task takes a single map parameter and
	 * reads its only key back as the zmw. The result reaches checkAirQuality with an empty city
	 * name.
	 */
	public void getWeatherGeneralInfoWithCityID(String zmw){
		String lang = getLang();

		String url = String.format(GeneralInfoWithCityId_URL, 
				Uri.encode(GeneralKey), 
				Uri.encode(lang), 
				Uri.encode(zmw));
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(zmw, url);
		new getGeneralInfoWithCityId().execute(param);				
	}

	/**
	 * Latitude and longitude are numbers, so only the key needs encoding. The reply is turned into
	 * a zmw by getZMW.
	 */
	public void getWeatherGeneralInfoFromGeoLocation(Location location){
		double longitude = location.getLongitude();
		double latitude = location.getLatitude();

		String url = String.format(GeoLookup_URL, 
				Uri.encode(GeneralKey), 
				latitude, 
				longitude);
		
		new getZMWFromGeoLocation().execute(url);				
	}
	
	/**
	 * Fallback callback used when the Parse location lookup fails. A null location broadcasts the
	 * general error. A zero latitude or a zero longitude is only logged, so no broadcast is sent
	 * for that case.
	 */
	MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
	    @Override
	    public void gotLocation(Location location) {

			if(location == null){
				broadcastUpdate(ACTION_getGeneralInfoFromGeoLocation, DK_SERVICE_STATUS_GENERAL_RESPONSE_ERROR);
				return;
			}

			double longitude = location.getLongitude();
			double latitude = location.getLatitude();

			if(longitude !=0 && latitude != 0){
				String url = String.format(GeoLookup_URL, Uri.encode(GeneralKey), latitude, longitude);
				new getZMWFromGeoLocation().execute(url);
			}else
				Log.e(TAG,"Location is null");

	    }
	};
	
	/**
	 * Asks Parse for the current position, with a timeout of 10000 ms and the fine-accuracy,
	 * low-power criteria below. On error it falls back to MyLocation with locationResult. Either
	 * path ends in getZMWFromGeoLocation.
	 */
	public void getWeatherGeneralInfoFromCurrentLocation() {
		// try to update the current laltlng
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		ParseGeoPoint.getCurrentLocationInBackground(10000, criteria, new LocationCallback() {
			@Override
			public void done(ParseGeoPoint point, ParseException e) {
				if (e == null) {
					String url = String.format(GeoLookup_URL, Uri.encode(GeneralKey), point.getLatitude(), point.getLongitude());
					new getZMWFromGeoLocation().execute(url);
				}
				else {
					Log.e(TAG, "Error code : " + e.getCode() + " Error Message : " + e.getMessage());
					ErrorLogger.log(e);
					MyLocation myLocation = new MyLocation();
					myLocation.getLocation(applicationContext, locationResult);
				}
			}
		});
	}
	
	/**
	 * Fetches general info by coordinates. doInBackground returns null when the request fails or
	 * the body is empty. Otherwise it returns the zmw mapped to the re-serialized JSON, or mapped
	 * to null if the body did not parse.
	 */
	class getGeneralInfoFromGeoLocation extends AsyncTask<HashMap<String, String>, String, HashMap<String, String>> {

		@Override
		protected HashMap<String, String> doInBackground(HashMap<String, String>... params) {
			HttpClient client = new DefaultHttpClient();
			HashMap<String, String> hashMap = params[0];
			// The map holds exactly one entry, so element 0 of the key set is the zmw that getZMW
			// put there.
			String key = (String) hashMap.keySet().toArray()[0];
			String value = hashMap.get(key);
			
			Uri uri = Uri.parse(value);
			HttpGet get = new HttpGet(uri.toString());
	
			String response = null;
			try {
				HttpResponse r = client.execute(get);
				StatusLine status = r.getStatusLine();
				// Any status other than 200 closes the stream and throws. The catch just below
				// then logs it, which leaves response null.
				if (status.getStatusCode() == HttpStatus.SC_OK) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					r.getEntity().writeTo(out);
					out.close();
					response = out.toString();
				}
				else {
					// Closes the connection.
					r.getEntity().getContent().close();
					throw new IOException(status.getReasonPhrase());
				}
			}
			catch (IOException e) {
				ErrorLogger.log(e);
			}

			if(response == null || response.equals("")){
				return null;
			}
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(response);
			} catch (JSONException e) {
				ErrorLogger.log(e);
			}
			
			HashMap<String, String> map = new HashMap<String, String>();
			if(jsonObject != null){
				// toString re-serializes the parsed object in compact form, so later steps always
				// receive valid JSON text.
				map.put(key, jsonObject.toString());
			}else{
				map.put(key, null);
			}
			return map;
		}
		
		@Override
		protected void onPostExecute(HashMap<String, String> result){
			// A null map means no body arrived. A body that could not be parsed arrives as a null
			// value instead, and is caught by the city-name parse below.
			if(result == null){
				broadcastUpdate(ACTION_getGeneralInfoFromGeoLocation, DK_SERVICE_STATUS_GENERAL_RESPONSE_ERROR);
			}else{
				super.onPostExecute(result);
				String zmw = (String) result.keySet().toArray()[0];
				String generalInfo = result.get(zmw);
                String cityName;

                try {
                    // The city comes from current_observation.display_location.city. A missing
                    // field or bad JSON lands in the catch, which broadcasts the general error and
                    // stops the chain.
                    JSONObject rootJson = new JSONObject(generalInfo);
                    cityName = rootJson.getJSONObject("current_observation").getJSONObject("display_location").getString("city");
                } catch (Exception e) {
                    broadcastUpdate(ACTION_getGeneralInfoFromGeoLocation, DK_SERVICE_STATUS_GENERAL_RESPONSE_ERROR);
                    return;
                }

                // Passing a non-empty city name here is what later makes getAQI answer with
                // ACTION_getGeneralInfoFromGeoLocation.
                checkAirQuality(zmw, generalInfo, ACTION_getGeneralInfoFromGeoLocation, cityName);
            }
		}
	}

    /**
     * Carries one reverse-geocode request into getCityName and back. doInBackground fills
     * responseJsonObj, and a null value there means an error was already broadcast.
     */
    static class MyTaskParamsForgetCityName {
        GeneralInfo generalInfo;
        String tempkey;
        String url;
        JSONObject responseJsonObj;
        String ACTION;

        MyTaskParamsForgetCityName(GeneralInfo generalInfo, String url, String tempkey, String action) {
            super();
            this.generalInfo = generalInfo;
            this.url = url;
            this.tempkey = tempkey;
            ACTION = action;
        }
    }

    /**
     * Reverse-geocodes the display_location coordinates to get a locality name. If that works, it
     * starts getAQI with the same tempkey. Otherwise it broadcasts the weather with the
     * air-quality error status.
     */
    class getCityName extends AsyncTask<MyTaskParamsForgetCityName, String, MyTaskParamsForgetCityName> {

        @Override
        protected MyTaskParamsForgetCityName doInBackground(MyTaskParamsForgetCityName... params) {
            HttpClient client = new DefaultHttpClient();
            MyTaskParamsForgetCityName myTaskParamsForgetCityName = params[0];
            String url = myTaskParamsForgetCityName.url;
            Uri uri = Uri.parse(url);
            HttpGet get = new HttpGet(uri.toString());

            String response = null;
            try {
                HttpResponse r = client.execute(get);
                StatusLine status = r.getStatusLine();
                if (status.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    r.getEntity().writeTo(out);
                    out.close();
                    response = out.toString();
                }
                else {
                    // Closes the connection.
                    r.getEntity().getContent().close();
                    throw new IOException(status.getReasonPhrase());
                }
            }
            catch (IOException e) {
                ErrorLogger.log(e);
            }

            // On failure the error is broadcast from the background thread and responseJsonObj
            // stays null, which makes onPostExecute return early.
            if (response != null && !response.isEmpty()) {
                try {
                    myTaskParamsForgetCityName.responseJsonObj = new JSONObject(response);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    broadcastUpdate(myTaskParamsForgetCityName.ACTION, DK_SERVICE_STATUS_GENERAL_RESPONSE_ERROR);
                }
            } else {
                broadcastUpdate(myTaskParamsForgetCityName.ACTION, DK_SERVICE_STATUS_GENERAL_RESPONSE_ERROR);
            }
            return myTaskParamsForgetCityName;
        }

        @Override
        protected void onPostExecute(MyTaskParamsForgetCityName myTaskParamsForgetCityName) {
            super.onPostExecute(myTaskParamsForgetCityName);

            GeneralInfo generalInfo = myTaskParamsForgetCityName.generalInfo;
            String zmw = generalInfo.zmw;
            String cityName = generalInfo.cityName;
            String generalInfoJson = generalInfo.generalInfo;

            JSONObject response = myTaskParamsForgetCityName.responseJsonObj;
            if (response == null) {
                // The error has already been broadcast in doInBackground.
                return;
            }
            String doubleCheckCityName = null;
            try {
                 // Selects the first result whose first type is "locality". If none matches, the
                 // loop ends with the last result. For types [street_address, locality, country]
                 // it stops at index 1. An empty array makes getJSONObject(0) throw into the catch
                 // below.
                 JSONArray results = response.getJSONArray("results");
                 JSONObject result = results.getJSONObject(0);
                for (int i = 0; i < results.length(); i++) {
                    result = results.getJSONObject(i);
                    String type = result.getJSONArray("types").getString(0);
                    if (type.equals("locality"))
                        break;
                }
                JSONArray addressComponent = result.getJSONArray("address_components");
                // Same rule applied inside address_components: the first component whose first
                // type is "locality", or else the last component.
                for (int i = 0; i < addressComponent.length(); i++) {
                    result = addressComponent.getJSONObject(i);
                    String type = result.getJSONArray("types").getString(0);
                    if (type.equals("locality"))
                        break;
                }
                doubleCheckCityName = result.getString("long_name");
				// Drops everything from the first occurrence of this character onward, so a name
				// that ends with it loses only that last character.
				if(doubleCheckCityName.contains("市")){
					doubleCheckCityName = doubleCheckCityName.substring(0, doubleCheckCityName.indexOf("市"));
				}
            } catch (JSONException e) {
                ErrorLogger.log(e);
                broadcastUpdate(myTaskParamsForgetCityName.ACTION, zmw, cityName, generalInfoJson, DK_SERVICE_STATUS_AIRQUALITY_RESPONSE_ERROR);
            }

            if (doubleCheckCityName != null) {
                // The tempkey is reused as the key of the AQI task's map. This lets getAQI find
                // the GeneralInfo that checkAirQuality stored.
                String aqi_url = String.format(PM25_URL, doubleCheckCityName, Uri.encode(PM25_KEY));
                HashMap<String, String> param = new HashMap<String, String>();
                param.put(myTaskParamsForgetCityName.tempkey, aqi_url);

                new getAQI().execute(param);
            } else {
                broadcastUpdate(myTaskParamsForgetCityName.ACTION, zmw, cityName, generalInfoJson, DK_SERVICE_STATUS_AIRQUALITY_RESPONSE_ERROR);
            }
        }
    }

    /**
     * Reads country_iso3166 from the general-info JSON. For any country other than "CN", it
     * broadcasts the weather at once with the air-quality error status. For "CN", it stores the
     * weather under a key and starts the reverse-geocode and AQI chain.
     */
    private void checkAirQuality(String zmw, String generalInfo, String action, String cityName) {
        String doubleCheckCityName = cityName;
        // Null becomes "" so the key format and getAQI's equals check never see null. The empty
        // name also marks the city-id path.
        if (doubleCheckCityName == null) {
            doubleCheckCityName = "";
        }

        String country;
		try {
			JSONObject rootJson = new JSONObject(generalInfo);
            country = rootJson.getJSONObject("current_observation").getJSONObject("display_location").getString("country_iso3166");
		} catch (JSONException e) {
            ErrorLogger.log(e);
			broadcastUpdate(action, DK_SERVICE_STATUS_GENERAL_RESPONSE_ERROR);
			return;
		}

        // Check the country_iso3166 in zmw in "CN" or not, if it's not China, no need to request PM2.5.
        if (country.equals("CN")) {
            // Boxed so the values can be declared before the try. Both are assigned before any
            // use, because the catch returns.
            Double latitude = null, longitude = null;

            try {
                JSONObject rootJson = new JSONObject(generalInfo);
                JSONObject displayLocation = rootJson.getJSONObject("current_observation").getJSONObject("display_location");
                latitude = displayLocation.getDouble("latitude");
                longitude = displayLocation.getDouble("longitude");
            } catch (JSONException e) {
                ErrorLogger.log(e);
                broadcastUpdate(action, DK_SERVICE_STATUS_GENERAL_RESPONSE_ERROR);
                return;
            }

            GeneralInfo generalInfoObject = new GeneralInfo();
            generalInfoObject.zmw = zmw;
            generalInfoObject.generalInfo = generalInfo;
            generalInfoObject.cityName = doubleCheckCityName;

            // We have to check double check the city name from Google API and AQI API server because we need both.
            // If we failed at one of them, we will bypass the PM2.5 request.
            String tempkey = String.format("%s_%s", zmw, doubleCheckCityName);
            GeneralInfoMap.put(tempkey, generalInfoObject);

            String url = String.format(Geocode_URL, latitude, longitude);
            MyTaskParamsForgetCityName myTaskParamsForgetCityName = new MyTaskParamsForgetCityName(generalInfoObject, url, tempkey, action);
            new getCityName().execute(myTaskParamsForgetCityName);
        } else {
            broadcastUpdate(action, zmw, doubleCheckCityName, generalInfo, DK_SERVICE_STATUS_AIRQUALITY_RESPONSE_ERROR);
        }
    }

	/**
	 * Parses a geolookup reply. If response.error is null, it takes the part after the first ':'
	 * in location.l as the zmw: "a:b" gives "b". It then starts the general-info request by the
	 * lookup's coordinates and saves the location's hour offset to Parse. JSON errors are only
	 * logged, with no broadcast.
	 */
	private void getZMW(String response){
		try {
			JSONObject rootJson = new JSONObject(response);
			JSONObject responseJson = rootJson.getJSONObject("response");			
			if(responseJson.isNull("error")){
				JSONObject location = rootJson.getJSONObject("location");
				String zmwTemp = location.getString("l");
				String lat = location.getString("lat");
				String lon = location.getString("lon");
				String[] tempAry = zmwTemp.split(":");
				String zmw = tempAry[1];
				
				
				String lang = getLang();

				String url = String.format(GeneralInfoWithGeoLocation_URL, Uri.encode(GeneralKey), Uri.encode(lang), lat, lon);
				
				HashMap<String, String> param = new HashMap<String, String>();
				param.put(zmw, url);
				new getGeneralInfoFromGeoLocation().execute(param);
				
				String time_zone = location.getString("tz_long");
				TimeZone timezone = TimeZone.getTimeZone(time_zone);
				// Raw offset in hours, ignoring daylight saving and truncated, as in
				// ApplicationDidFinishLaunchingInit. TimeZone.getTimeZone returns GMT, offset 0,
				// for an id it does not know.
				int timeOffset = timezone.getRawOffset() / 1000 / 60 / 60;
				// A null advanceinfo writes only the TimeZone field. This happens on a new row, or
				// leaves existing Advance_Data alone.
				saveAdvancedData(zmw, timeOffset, null);

			}else{
				broadcastUpdate(ACTION_getGeneralInfoFromGeoLocation, DK_SERVICE_STATUS_GENERAL_RESPONSE_ERROR);
			}
			
		} catch (JSONException e) {
            ErrorLogger.log(e);
		}			
	}
	
	/**
	 * Runs the geolookup request. doInBackground returns the raw body, or null when the request
	 * failed or returned a non-200 status.
	 */
	class getZMWFromGeoLocation extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			HttpClient client = new DefaultHttpClient();
			String url = params[0];
			Uri uri = Uri.parse(url);
			HttpGet get = new HttpGet(uri.toString());

			String response = null;
			try {
				HttpResponse r = client.execute(get);
				StatusLine status = r.getStatusLine();
				if (status.getStatusCode() == HttpStatus.SC_OK) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					r.getEntity().writeTo(out);
					out.close();
					response = out.toString();
				}
				else {
					// Closes the connection.
					r.getEntity().getContent().close();
					throw new IOException(status.getReasonPhrase());
				}
			}
			catch (IOException e) {
				ErrorLogger.log(e);
			}

			return response;
		}
		
		@Override
		protected void onPostExecute(String response){
			// An empty body passes this check and ends in getZMW's JSONException handler, which
			// only logs.
			if(response == null){
				broadcastUpdate(ACTION_getGeneralInfoFromGeoLocation, DK_SERVICE_STATUS_GENERAL_RESPONSE_ERROR);
			}else{
				super.onPostExecute(response);
				getZMW(response);
			}
		}
	}
	
	
	
	
	private void checkcityId(String response) {
		try {
			JSONObject rootJson = new JSONObject(response);
			JSONArray resultArray = rootJson.getJSONArray("RESULTS");
			String zmw;
			if(!flag_nosuchcity){
				if(resultArray.length() == 0 || (resultArray.length() != 0 && resultArray.getJSONObject(0).get("zmw") == null)){
					flag_nosuchcity = true;
			        String url = String.format(Autocomplete_URL, Uri.encode(observation_cityName), Uri.encode(observation_country)); 
			        new getcityIdfromAutocompleteApi().execute(url);	
					return;
				}
				flag_nosuchcity = false;
				zmw = resultArray.getJSONObject(0).get("zmw").toString();
			}else{				
				flag_nosuchcity = false;
				if(resultArray.length() == 0 || (resultArray.length() != 0 && resultArray.getJSONObject(0).get("zmw") == null)){
					broadcastUpdate(ACTION_getGeneralInfoWithCityId, DK_SERVICE_STATUS_AUTOCOMPLETE_ERROR);
					return;
				}
				zmw = resultArray.getJSONObject(0).get("zmw").toString();
			}
			getWeatherGeneralInfoWithCityID(zmw);			
		} catch (JSONException e) {
            ErrorLogger.log(e);
		}		
	}
	
	class getcityIdfromAutocompleteApi extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			HttpClient client = new DefaultHttpClient();
			String url = params[0];
			Uri uri = Uri.parse(url);
			HttpGet get = new HttpGet(uri.toString());

			String response = null;
			try {
				HttpResponse r = client.execute(get);
				StatusLine status = r.getStatusLine();
				if (status.getStatusCode() == HttpStatus.SC_OK) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					r.getEntity().writeTo(out);
					out.close();
					response = out.toString();
				}
				else {
					// Closes the connection.
					r.getEntity().getContent().close();
					throw new IOException(status.getReasonPhrase());
				}
			}
			catch (IOException e) {
				ErrorLogger.log(e);
			}

			return response;
		}
		
		@Override
		protected void onPostExecute(String response){
			super.onPostExecute(response);
			checkcityId(response);
		}
	}


	/**
	 * Checks the Parse cache for this zmw and language first. A cached Advance_Data is broadcast
	 * directly. Otherwise the web fetch runs with TIMEZONE_FLAG, so the result is broadcast as
	 * ACTION_getAdvanceInfo and the timezone is parsed from the data.
	 */
	public void getWeatherAdvanceInfoWithCityID(final String zmw){
		String lang = getLang();
		
		ParseQuery<ParseObject> query = ParseQuery.getQuery("AdvanceData");
		query.whereEqualTo("cityId", zmw);
		query.whereEqualTo("Lang", lang);
		query.findInBackground(new FindCallback<ParseObject>() {
			@Override
			public void done(List<ParseObject> scoreList, ParseException e) {
				if (e != null) {
					// The three-argument overload puts "" in ZMW and the status string in the
					// "json" extra, not in "message".
					broadcastUpdate(ACTION_getAdvanceInfo, "", DK_SERVICE_STATUS_ADVANCE_RESPONSE_ERROR);
					return ;
				}

				if(scoreList.size() > 0){ // 시스템에 등록된 데이터가 있는경우
					ParseObject object = scoreList.get(0);
					JSONObject advance_data = object.getJSONObject("Advance_Data");

					if(advance_data != null){
						broadcastUpdate(ACTION_getAdvanceInfo, zmw, advance_data.toString());

					}else{	// 웹에서 데이터를 가지고 온경우
						getWeatherAdvancedInfoWithCityIDFromWeb(zmw);
					}
				}else{	// 웹에서 데이터를 가지고 온경우
					getWeatherAdvancedInfoWithCityIDFromWeb(zmw);
				}
			}
		});
	}
	
	/**
	 * Works like getWeatherAdvanceInfoWithCityID, but also treats an empty Advance_Data as
	 * missing. It passes the caller's TimeZone to the web fetch, which routes the result to
	 * ACTION_addCity. Passing 555 would route it to ACTION_getAdvanceInfo instead.
	 */
	public void addCity(final String zmw, final int TimeZone){
		String lang = getLang();
		
		ParseQuery<ParseObject> query = ParseQuery.getQuery("AdvanceData");
		query.whereEqualTo("cityId", zmw);
		query.whereEqualTo("Lang", lang);
		query.findInBackground(new FindCallback<ParseObject>() {
			@Override
			public void done(List<ParseObject> scoreList, ParseException e) {
				if (e != null) {
					broadcastUpdate(ACTION_addCity, "", DK_SERVICE_STATUS_ADDCITY_RESPONSE_ERROR);
					return ;
				}

				if(scoreList.size() > 0){	// 시스템에 등록된 데이터가 있는경우 존재하는경우
					ParseObject object = scoreList.get(0);
					JSONObject advance_data = object.getJSONObject("Advance_Data");

					if(advance_data != null && advance_data.length() != 0){
						broadcastUpdate(ACTION_addCity, zmw, advance_data.toString());
					}else{ // 존재하지 않는 경우
					getWeatherAdvancedInfoWithCityIDFromWeb(zmw, TimeZone); 
					}
				}else{ // 존재하지 않는 경우
					getWeatherAdvancedInfoWithCityIDFromWeb(zmw, TimeZone); 
				}
			}
		});

	}
	/**
	 * Each overload calls setPackage, so only components in this app's own package receive the
	 * broadcast.
	 */
	private void broadcastUpdate(String action, String zmw, String cityName, String json , String airquality){
		final Intent intent = new Intent(action);
		intent.setPackage(applicationContext.getPackageName());
		intent.putExtra("ZMW", zmw);
		intent.putExtra("json", json);
		intent.putExtra("cityName", cityName);
		intent.putExtra("airquality", airquality);
		applicationContext.sendBroadcast(intent);
	}

	private void broadcastUpdate(String action, String zmw, String cityName, String json){
		final Intent intent = new Intent(action);
		intent.setPackage(applicationContext.getPackageName());
		intent.putExtra("ZMW", zmw);
		intent.putExtra("json", json);
		intent.putExtra("cityName", cityName);
		applicationContext.sendBroadcast(intent);
	}
	
	private void broadcastUpdate(String action, String zmw, String json){
		final Intent intent = new Intent(action);
		intent.setPackage(applicationContext.getPackageName());
		intent.putExtra("ZMW", zmw);
		intent.putExtra("json", json);		
		applicationContext.sendBroadcast(intent);
	}
	
	private void broadcastUpdate(String action, String message){
		final Intent intent = new Intent(action);
		intent.setPackage(applicationContext.getPackageName());
		intent.putExtra("message", message);		
		applicationContext.sendBroadcast(intent);
	}
	private void broadcastUpdate(String action){
		final Intent intent = new Intent(action);
		intent.setPackage(applicationContext.getPackageName());
		applicationContext.sendBroadcast(intent);
	}
	
	
	public void getWeatherAdvancedInfoWithCityIDFromWeb(String zmw){
		getWeatherAdvancedInfoWithCityIDFromWeb(zmw, TIMEZONE_FLAG);
	}
	
	/**
	 * Packs the zmw, timezone and built URL into one AdvancedInfo, because the task takes a single
	 * parameter. The timezone value decides which action the result is broadcast under.
	 */
	public void getWeatherAdvancedInfoWithCityIDFromWeb(String zmw, int timezone){
		String lang = getLang();

		String url = String.format(AdvancedInfo_URL, 
				Uri.encode(AdvanceKey), 
				Uri.encode(lang), 
				Uri.encode(zmw));
		
		AdvancedInfo advancedInfo = new AdvancedInfo();
		advancedInfo.zmw = zmw;
		advancedInfo.timezone = timezone;
		advancedInfo.url = url;
		new getAdvancedInfoWithCityId().execute(advancedInfo);				
	}
	
	/**
	 * Request and result in one object: zmw, timezone and url go in, and doInBackground adds
	 * advanceinfo.
	 */
	class AdvancedInfo{
		int timezone;
		String url;
		String advanceinfo;
		String zmw;
	}
	
	/**
	 * Fetches the ten-day hourly forecast. doInBackground returns null for a failed or empty
	 * response. An unparsable body comes back as the param with a null advanceinfo.
	 */
	class getAdvancedInfoWithCityId extends AsyncTask<AdvancedInfo, String, AdvancedInfo> {

		@Override
		protected AdvancedInfo doInBackground(AdvancedInfo... params) {
			HttpClient client = new DefaultHttpClient();
			AdvancedInfo param = params[0];
			String url = param.url;
			Uri uri = Uri.parse(url);
			HttpGet get = new HttpGet(uri.toString());

			String response = null;
			try {  			
				HttpResponse r = client.execute(get);
				StatusLine status = r.getStatusLine();
				if (status.getStatusCode() == HttpStatus.SC_OK) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					r.getEntity().writeTo(out);
					out.close();
					response = out.toString();
				}
				else {
					// Closes the connection.
					r.getEntity().getContent().close();
					throw new IOException(status.getReasonPhrase());
				}
			}
			catch (IOException e) {
				ErrorLogger.log(e);
			}

			if(response == null || response.equals("")){
				return null;
			}
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(response);
			} catch (JSONException e) {
                ErrorLogger.log(e);
			}
			if(jsonObject != null){
				param.advanceinfo = jsonObject.toString();
			}else{
				param.advanceinfo = null;
			}
			return param;
		}
		
		@Override
		protected void onPostExecute(AdvancedInfo result){
			if(result == null){
				broadcastUpdate(ACTION_getAdvanceInfo, "", DK_SERVICE_STATUS_ADVANCE_RESPONSE_ERROR);
			}else{
				super.onPostExecute(result);
				String zmw = result.zmw;
				String advanceinfo = result.advanceinfo;
				int timezone = result.timezone;
				
				// With the sentinel, the caller supplied no timezone, so it is read from the
				// forecast data after broadcasting. A parse failure returns the sentinel again,
				// which keeps TimeZone from being written.
				if(timezone == TIMEZONE_FLAG){
					broadcastUpdate(ACTION_getAdvanceInfo, zmw, advanceinfo);
					timezone = parseTimeZone(advanceinfo);
				}else{
					broadcastUpdate(ACTION_addCity, zmw, advanceinfo);
				}
				
				// Writes the result back to the Parse cache so the next request for this zmw and
				// language can skip the web fetch.
				saveAdvancedData(zmw, timezone, advanceinfo);
			}
		}
		
		/**
		 * Reads forecast.simpleforecast.forecastday[0].date.tz_long and converts it to whole hours
		 * of raw offset. A missing field returns TIMEZONE_FLAG. Any other exception falls back to
		 * the device's default zone.
		 */
		private int parseTimeZone(String advanceinfo){
			try {
				JSONObject rootJson = new JSONObject(advanceinfo);
				String time_zone = rootJson.getJSONObject("forecast")
						.getJSONObject("simpleforecast")
						.getJSONArray("forecastday")
						.getJSONObject(0)
						.getJSONObject("date")
						.getString("tz_long");
				
				TimeZone timezone = TimeZone.getTimeZone(time_zone);
				return timezone.getRawOffset() / 1000 / 60 / 60;
			} catch (JSONException e) {
				ErrorLogger.log(e);
				return TIMEZONE_FLAG;
			}catch (Exception e) {
				ErrorLogger.log(e);
				TimeZone timezone = TimeZone.getDefault();
				return timezone.getRawOffset() / 1000 / 60 / 60;
			}
		}
		
		
	}

	/**
	 * Upserts on the pair (cityId, Lang): it updates the first matching row or creates a new one.
	 * TimeZone is written unless it is the sentinel, and Advance_Data only when advanceinfo is
	 * non-null.
	 */
	private void saveAdvancedData(String zmw, final int timezone, final String advanceinfo){
		// A null or empty zmw does nothing, so no row is created with an empty cityId.
		if(zmw == null || zmw.isEmpty()) return;

		final String Lang = getLang();

		ParseQuery<ParseObject> query = ParseQuery.getQuery("AdvanceData");
		query.whereEqualTo("cityId", zmw);
		query.whereEqualTo("Lang", Lang);
		// Final copy so the anonymous callback can use the id when it creates a new row.
		final String cityID = zmw;
		query.findInBackground(new FindCallback<ParseObject>() {
			@Override
			public void done(List<ParseObject> list, ParseException e) {
				if (e != null) {
					Log.e(TAG, e.getCode() + " : " + e.getMessage());
					return;
				}

				int size = list.size();
				ParseObject object = null;
				if(size > 0) {
					object = list.get(0);
				}
				// Only the first match is touched; any further rows with the same cityId and Lang
				// stay unchanged.
				if (object != null) {
					if (timezone != TIMEZONE_FLAG) object.put("TimeZone", timezone);
					if (advanceinfo != null) {
						try {
							// The string is parsed back into a JSONObject so the Parse field holds
							// structured JSON. getJSONObject reads it back that way in the cache
							// lookups.
							object.put("Advance_Data", new JSONObject(advanceinfo));
							object.saveInBackground(new SaveCallback() {

								@Override
								public void done(ParseException e) {
									if (e != null) {
										Log.e(TAG, "Error code : " + e.getCode() + " Error Message : " + e.getMessage());
										return;
									}
									Log.d(TAG, "saveAdvancedInfo Success");

								}
							});
						} catch (JSONException e1) {
							ErrorLogger.log(e1);
						}
					}
				} else {
					// A new row always sets cityId and Lang, so later queries on those two fields
					// find it.
					object = new ParseObject("AdvanceData");
					object.put("cityId", cityID);
					object.put("Lang", Lang);
					if (timezone != TIMEZONE_FLAG) object.put("TimeZone", timezone);
					if (advanceinfo != null) {
						try {
							object.put("Advance_Data", new JSONObject(advanceinfo));
						} catch (JSONException e1) {
							ErrorLogger.log(e1);
						}
					}
					object.saveInBackground(new SaveCallback() {

						@Override
						public void done(ParseException e) {
							if (e != null) {
								Log.e(TAG, "Error code : " + e.getCode() + " Error Message : " + e.getMessage());
								return;
							}
							Log.d(TAG, "saveAdvancedInfo Success");

						}
					});
				}
			}
		});
	}

	/**
	 * Fetches general info for a zmw, with the same one-entry map convention and the same null
	 * rules as getGeneralInfoFromGeoLocation.
	 */
	class getGeneralInfoWithCityId extends AsyncTask<HashMap<String, String>, String, HashMap<String, String>> {
        @Override
        protected HashMap<String, String> doInBackground(HashMap<String, String>... params) {
            HashMap<String, String> hashMap = params[0];
            String key = (String) hashMap.keySet().toArray()[0];
            String value = hashMap.get(key);

            HttpClient client = new DefaultHttpClient();
            Uri uri = Uri.parse(value);
            HttpGet get = new HttpGet(uri.toString());

            String response = null;
            try {
                HttpResponse r = client.execute(get);
                StatusLine status = r.getStatusLine();
                if (status.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    r.getEntity().writeTo(out);
                    out.close();
                    response = out.toString();
                }
                else {
                    // Closes the connection.
                    r.getEntity().getContent().close();
                    throw new IOException(status.getReasonPhrase());
                }
            }
            catch (IOException e) {
                ErrorLogger.log(e);
            }

            if (response == null || response.equals("")) {
                return null;
            }

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }

            HashMap<String, String> map = new HashMap<String, String>();
            if (jsonObject != null) {
                map.put(key, jsonObject.toString());
            } else {
                map.put(key, null);
            }
            return map;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> result){
            if(result == null){
				broadcastUpdate(ACTION_getGeneralInfoWithCityId, DK_SERVICE_STATUS_GENERAL_RESPONSE_ERROR);
                return;
            }

            super.onPostExecute(result);
            String zmw = (String) result.keySet().toArray()[0];
            String generalInfo = result.get(zmw);
            // The empty city name is what later makes getAQI broadcast under
            // ACTION_getGeneralInfoWithCityId.
            checkAirQuality(zmw, generalInfo, ACTION_getGeneralInfoWithCityId, "");
        }
    }

    /**
     * Fetches the AQI for the tempkey's city and maps the tempkey to the raw body, or to null if
     * the request failed. onPostExecute then joins it with the stored weather and picks the action
     * from the stored city name.
     */
    class getAQI extends AsyncTask<HashMap<String, String>, String, HashMap<String, String>> {

        @Override
        protected HashMap<String, String> doInBackground(HashMap<String, String>... params) {
            HttpClient client = new DefaultHttpClient();
            HashMap<String, String> hashMap = params[0];
            String key = (String) hashMap.keySet().toArray()[0];
            String value = hashMap.get(key);

            Uri uri = Uri.parse(value);
            HttpGet get = new HttpGet(uri.toString());

            String response = null;
            try {
                HttpResponse r = client.execute(get);
                StatusLine status = r.getStatusLine();
                if (status.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    r.getEntity().writeTo(out);
                    out.close();
                    response = out.toString();
                }
                else {
                    // Closes the connection.
                    r.getEntity().getContent().close();
                    // Throw exception.
                    throw new IOException(status.getReasonPhrase());
                }
            }
            catch (IOException e) {
                ErrorLogger.log(e);
            }

            HashMap<String, String> map = new HashMap<String, String>();
            map.put(key, response);
            return map;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> result){
            super.onPostExecute(result);
            String key = (String) result.keySet().toArray()[0];
            String aqi_response = result.get(key);

            // Looks up the entry checkAirQuality stored under this tempkey before it started
            // getCityName.
            GeneralInfo generalInfoObject = GeneralInfoMap.get(key);
            String zmw = generalInfoObject.zmw;
            String cityName = generalInfoObject.cityName;
            String generalInfoJson = generalInfoObject.generalInfo;

            // An empty name means the request started from a city id, and any other name means it
            // started from a location. The raw AQI body, or null, goes in the "airquality" extra.
            if (cityName.equals("")) {
                broadcastUpdate(ACTION_getGeneralInfoWithCityId, zmw, cityName, generalInfoJson, aqi_response);
            } else {
                broadcastUpdate(ACTION_getGeneralInfoFromGeoLocation, zmw, cityName, generalInfoJson, aqi_response);
            }
        }
    }
}
