/*
 * Keeps a local cache of regions, which are named map points that group gateway addresses, in step
 * with a server by sending HTTP commands and applying their answers. Public methods check their
 * arguments, look up regions in the InformationManager cache and hand a command to
 * DKTransmissionController; answers arrive later through onReceive, whose handlers update the
 * cache and call the one static DKRegionListener. A get-all answer rebuilds the whole cache:
 * regions without devices are removed, the rest are matched against the current gateway list or
 * built from user data or by grouping gateways that lie within 500 metres, and regions known only
 * locally are sent to the server. initRegionController must run before getInstance, and
 * mCurrentRegion is a selection held only in memory.
 */
package com.velrobex.smarthomesdk.control;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NoRegionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.def.exceptions.StringTooLongException;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKRegionInfo;
import com.velrobex.smarthomesdk.info.DKUserData;
import com.velrobex.smarthomesdk.interfaces.DKHttpResultReceiver;
import com.velrobex.smarthomesdk.interfaces.DKRegionListener;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;
import com.velrobex.smarthomesdk.interfaces.IRegion;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.info.GeneralResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllRegionInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllRegionResult;
import com.velrobex.smarthomesdk.transmission.info.RegionSetting;
import com.velrobex.smarthomesdk.utils.DKHttpUtils;
import com.velrobex.smarthomesdk.utils.DKLog;
import com.velrobex.smarthomesdk.utils.DKResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import unnamed.ErrorLogger;

/**
 * The single instance receives answers for the commands in mHttpCommandList, and callers reach it
 * only as IRegion through getInstance.
 */
public class RegionController extends BaseController implements DKHttpResultReceiver, IRegion {
	private static final String TAG = "RegionController";

	/**
	 * createNewRegion and editRegion reject longer names with StringTooLongException;
	 * String.length counts UTF-16 units, so a 64-character name passes and a 65-character name
	 * fails.
	 */
	private static final int MAX_REGION_NAME_LENGTH = 64;
	/**
	 * Distance in metres, since Location.distanceTo returns metres; the check is strictly less
	 * than, so a gateway 499 m from a region's point joins that region and one 500 m away does
	 * not.
	 */
	private static final int REGION_RANGE = 500;
	/**
	 * volatile lets the double-checked locking in initRegionController publish a fully built
	 * instance to other threads.
	 */
	private static volatile RegionController mInstance = null;
	/**
	 * Static, so a listener set earlier still applies after uninit and re-init; only one is held,
	 * a new call replaces it, and while it is null answers only update the cache.
	 */
	private static DKRegionListener mRegionListener;
	/**
	 * The constructor registers for these commands, and handleTransmissionFailResult uses the same
	 * list to ignore failures of any other command.
	 */
	private static final List<CommandID> mHttpCommandList = new ArrayList<CommandID>() {
		{
			add(CommandID.COMMAND_ID_CREATE_REGION);
			add(CommandID.COMMAND_ID_EDIT_REGION);
			add(CommandID.COMMAND_ID_ADD_GATEWAY_TO_REGION);
			add(CommandID.COMMAND_ID_REMOVE_GATEWAY_FROM_REGION);
			add(CommandID.COMMAND_ID_REMOVE_REGION);
			add(CommandID.COMMAND_ID_GET_ALL_REGION);
		}
	};
	/**
	 * The selected region, changed only by setCurrentRegion, which first requires a matching id or
	 * name in the cache; a later cache rebuild does not change this reference.
	 */
	private DKRegionInfo mCurrentRegion = null;
	/**
	 * Sorts by ascending region id by subtraction; for ids 3 and 7 the result is -4, so region 3
	 * comes first.
	 */
	private static final Comparator<DKRegionInfo> SORT_REGION_ID = (lhs, rhs) -> (lhs.getRegionId() - rhs.getRegionId());

	/**
	 * Registering here makes HttpCommandListener route answers for the listed commands to
	 * onReceive under TAG.
	 */
	private RegionController() {
		HttpCommandListener.getInstance().registerReceiver(TAG, this, mHttpCommandList);
	}

	/**
	 * Repeated calls do nothing once the instance exists; the lock is taken only while it is still
	 * null.
	 */
	public static void initRegionController() {
		DKLog.D(TAG, "[initRegionController]");
		if (mInstance == null) {
			synchronized (RegionController.class) {
				if (mInstance == null) {
					mInstance = new RegionController();
				}
			}
		}
	}

	/**
	 * Unregistering first stops further answers from reaching this instance; the static listener
	 * and the region cache are left as they are.
	 */
	public static void uninitRegionController() {
		DKLog.D(TAG, "[uninitRegionController]");
		if (mInstance != null) {
			HttpCommandListener.getInstance().unregisterReceiver(TAG);
			mInstance = null;
		}
	}

	/**
	 * Throws instead of returning null, so every caller must have run initRegionController first.
	 */
	public static IRegion getInstance() throws NotInitializedException {
		if (mInstance == null) {
			throw new NotInitializedException("RegionController");
		}
		return mInstance;
	}

	@Override
	public void onReceive(CommandID commandID, Object... data) {
		switch (commandID) {
			case COMMAND_ID_CREATE_REGION:
				handleCreateRegionResult((GeneralResponseInfo) data[0]);
				break;
			case COMMAND_ID_REMOVE_REGION:
				handleRemoveRegionResult((GeneralResponseInfo) data[0]);
				break;
			case COMMAND_ID_EDIT_REGION:
				handleEditRegionResult((GeneralResponseInfo) data[0]);
				break;
			case COMMAND_ID_ADD_GATEWAY_TO_REGION:
				handleAddDeviceToRegionResult((GeneralResponseInfo) data[0]);
				break;
			case COMMAND_ID_REMOVE_GATEWAY_FROM_REGION:
				handleRemoveDeviceFromRegionResult((GeneralResponseInfo) data[0]);
				break;
			case COMMAND_ID_GET_ALL_REGION:
				handleGetAllRegionResult((GetAllRegionInfo) data[0]);
				break;
			case COMMAND_ID_FAILED:
				handleTransmissionFailResult((CommandID) data[0], (int) data[1], data[2]);
				break;
			default:
				break;
		}
	}

	@Override
	public void setRegionListener(DKRegionListener listener) {
		mRegionListener = listener;
	}

	@Override
	public void createNewRegion(String regionName, Location location, List<String> deviceAddresses) throws InvalidParameterException, NotInitializedException, StringTooLongException {
		DKLog.D(TAG, "[createNewRegion] Entry");
		if (TextUtils.isEmpty(regionName) || location == null) {
			throw new InvalidParameterException();
		}
		if (regionName.length() > MAX_REGION_NAME_LENGTH) {
			throw new StringTooLongException(MAX_REGION_NAME_LENGTH);
		}
		RegionSetting regionSetting = new RegionSetting();
		regionSetting.setRegionName(regionName);
		regionSetting.setLatitude(location.getLatitude());
		regionSetting.setLongitude(location.getLongitude());
		regionSetting.setDeviceAddressList(deviceAddresses);
		DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_CREATE_REGION,
				HttpCommandListener.getInstance(), regionSetting);
		DKLog.D(TAG, "[createNewRegion] Leave");
	}

	@Override
	public void removeRegion(int regionId) throws InvalidParameterException, NotInitializedException {
		DKLog.D(TAG, "[removeRegion] Entry");
		if (regionId <= 0) {
			throw new InvalidParameterException();
		}
		DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_REMOVE_REGION,
				HttpCommandListener.getInstance(), regionId);
		DKLog.D(TAG, "[removeRegion] Leave");
	}

	@Override
	public void removeRegion(String regionName) throws InvalidParameterException, NoRegionException, NotInitializedException {
		List<DKRegionInfo> regionList = InformationManager.getInstance().getRegionList();
		if (regionList == null || regionList.size() == 0) {
			throw new NoRegionException();
		}
		if (TextUtils.isEmpty(regionName)) {
			throw new InvalidParameterException();
		}
		DKRegionInfo targetRegion = findRegion(regionName);
		if (targetRegion == null) {
			throw new NoRegionException();
		}
		removeRegion(targetRegion.getRegionId());
	}

	@Override
	public void removeRegion(DKRegionInfo region) throws InvalidParameterException, NoRegionException, NotInitializedException {
		if (region.getRegionId() <= 0) {
			throw new NoRegionException();
		}
		removeRegion(region.getRegionId());
	}

	@Override
	public void removeAllRegion() throws InvalidParameterException, NoRegionException, NotInitializedException {
		List<DKRegionInfo> regionList = InformationManager.getInstance().getRegionList();
		if (regionList == null || regionList.size() == 0) {
			throw new NoRegionException();
		}
		// One remove request per server region; local-only regions with id 0 are skipped. Each
		// cache entry is dropped only when its success result arrives.
		for (DKRegionInfo region : regionList) {
			if (region.getRegionId() <= 0) {
				continue;
			}
			removeRegion(region.getRegionId());
		}
	}

	@Override
	public void editRegion(int regionId, String regionName, Location location) throws InvalidParameterException, NotInitializedException, StringTooLongException {
		DKLog.D(TAG, "[editRegion] Entry");
		if (regionId <= 0 || TextUtils.isEmpty(regionName) || location == null) {
			throw new InvalidParameterException();
		}
		if (regionName.length() > MAX_REGION_NAME_LENGTH) {
			throw new StringTooLongException(MAX_REGION_NAME_LENGTH);
		}
		RegionSetting regionSetting = new RegionSetting();
		regionSetting.setRegionId(regionId);
		regionSetting.setRegionName(regionName);
		regionSetting.setLongitude(location.getLongitude());
		regionSetting.setLatitude(location.getLatitude());
		DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_EDIT_REGION,
				HttpCommandListener.getInstance(), regionSetting);
		DKLog.D(TAG, "[editRegion] Leave");
	}

	@Override
	public void editRegionName(int regionId, String regionName) throws InvalidParameterException, NoRegionException,
			NotInitializedException, StringTooLongException {

		List<DKRegionInfo> regionList = InformationManager.getInstance().getRegionList();
		if (regionList == null || regionList.size() == 0) {
			throw new NoRegionException();
		}
		DKRegionInfo targetRegion = findRegion(regionId);
		if (targetRegion == null) {
			throw new NoRegionException();
		}
		editRegion(regionId, regionName, targetRegion.getLocation());
	}

	@Override
	public void editRegionLocation(int regionId, Location location) throws InvalidParameterException,
			NoRegionException, NotInitializedException, StringTooLongException {

		List<DKRegionInfo> regionList = InformationManager.getInstance().getRegionList();
		if (regionList == null || regionList.size() == 0) {
			throw new NoRegionException();
		}
		DKRegionInfo targetRegion = findRegion(regionId);
		if (targetRegion == null) {
			throw new NoRegionException();
		}
		editRegion(regionId, targetRegion.getRegionName(), location);
	}

	@Override
	public void addDeviceToRegion(String regionName, List<String> deviceAddresses) throws InvalidParameterException,
			NoRegionException, NotInitializedException {

		DKLog.D(TAG, "[addDeviceToRegion] Entry");
		if (TextUtils.isEmpty(regionName) || deviceAddresses == null) {
			throw new InvalidParameterException();
		}
		DKRegionInfo targetRegion = findRegion(regionName);
		if (targetRegion == null) {
			throw new NoRegionException();
		}
		RegionSetting setting = new RegionSetting();
		setting.setRegionId(targetRegion.getRegionId());
		setting.setDeviceAddressList(deviceAddresses);
		DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_ADD_GATEWAY_TO_REGION,
				HttpCommandListener.getInstance(), setting);
		DKLog.D(TAG, "[addDeviceToRegion] Leave");
	}

	@Override
	public void addDeviceToRegion(int regionId, List<String> deviceAddresses) throws InvalidParameterException,
			NoRegionException, NotInitializedException {

		DKLog.D(TAG, "[addDeviceToRegion] Entry");
		if (regionId <= 0 || deviceAddresses == null) {
			throw new InvalidParameterException();
		}
		DKRegionInfo targetRegion = findRegion(regionId);
		if (targetRegion == null) {
			throw new NoRegionException();
		}
		RegionSetting setting = new RegionSetting();
		setting.setRegionId(targetRegion.getRegionId());
		setting.setDeviceAddressList(deviceAddresses);
		DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_ADD_GATEWAY_TO_REGION,
				HttpCommandListener.getInstance(), setting);
		DKLog.D(TAG, "[addDeviceToRegion] Leave");
	}

	@Override
	public void removeDeviceFromRegion(String regionName, List<String> deviceAddresses) throws InvalidParameterException,
			NoRegionException, NotInitializedException {

		DKLog.D(TAG, "[removeDeviceFromRegion] Entry");
		if (TextUtils.isEmpty(regionName) || deviceAddresses == null) {
			throw new InvalidParameterException();
		}
		DKRegionInfo targetRegion = findRegion(regionName);
		if (targetRegion == null) {
			throw new NoRegionException();
		}
		RegionSetting setting = new RegionSetting();
		setting.setRegionId(targetRegion.getRegionId());
		setting.setDeviceAddressList(deviceAddresses);
		DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_REMOVE_GATEWAY_FROM_REGION,
				HttpCommandListener.getInstance(), setting);
		DKLog.D(TAG, "[removeDeviceFromRegion] Leave");
	}

	@Override
	public void removeDeviceFromRegion(int regionId, List<String> deviceAddresses) throws InvalidParameterException,
			NoRegionException, NotInitializedException {

		DKLog.D(TAG, "[removeDeviceFromRegion] Entry");
		if (regionId <= 0 || deviceAddresses == null) {
			throw new InvalidParameterException();
		}
		DKRegionInfo targetRegion = findRegion(regionId);
		if (targetRegion == null) {
			throw new NoRegionException();
		}
		RegionSetting setting = new RegionSetting();
		setting.setRegionId(targetRegion.getRegionId());
		setting.setDeviceAddressList(deviceAddresses);
		DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_REMOVE_GATEWAY_FROM_REGION,
				HttpCommandListener.getInstance(), setting);
		DKLog.D(TAG, "[removeDeviceFromRegion] Leave");
	}

	@Override
	public List<DKRegionInfo> getAllRegionList() {
		return InformationManager.getInstance().getRegionList();
	}

	@Override
	public void setCurrentRegion(DKRegionInfo region) throws InvalidParameterException, NoRegionException {
		if (region == null) {
			throw new InvalidParameterException();
		} else if (findRegion(region.getRegionId()) == null) {
			throw new NoRegionException();
		}
		mCurrentRegion = region;
	}

	@Override
	public void setCurrentRegion(String regionName) throws InvalidParameterException, NoRegionException {
		if (TextUtils.isEmpty(regionName)) {
			throw new InvalidParameterException();
		}
		DKRegionInfo targetRegion = findRegion(regionName);
		if (targetRegion == null) {
			throw new NoRegionException();
		}
		mCurrentRegion = targetRegion;
	}

	@Override
	public DKRegionInfo getCurrentRegion() {
		return mCurrentRegion;
	}

	@Override
	public void setCurrentRegion(int regionId) throws InvalidParameterException, NoRegionException {
		if (regionId <= 0) {
			throw new InvalidParameterException();
		}
		DKRegionInfo targetRegion = findRegion(regionId);
		if (targetRegion == null) {
			throw new NoRegionException();
		}
		mCurrentRegion = targetRegion;
	}

	@Override
	public String getCurrentRegionName() {
		if (mCurrentRegion == null) {
			return null;
		}
		return mCurrentRegion.getRegionName();
	}

	@Override
	public Location getCurrentRegionLocation() {
		if (mCurrentRegion == null) {
			return null;
		}
		return mCurrentRegion.getLocation();
	}

	@Override
	public DKRegionInfo getRegionByName(String regionName) {
		return findRegion(regionName);
	}

	@Override
	public DKRegionInfo getRegionById(int regionId) {
		return findRegion(regionId);
	}

	@Override
	public boolean isRegionExist(int regionId) {
		return findRegion(regionId) != null;
	}

	@Override
	public boolean isRegionExist(String regionName) {
		return findRegion(regionName) != null;
	}

	@Override
	public int getRegionAmount() {
		List<DKRegionInfo> regionList = InformationManager.getInstance().getRegionList();
		return regionList != null ? regionList.size() : 0;
	}

	/**
	 * Handle results of create new region
	 *
	 * @param info A object of {@link GeneralResponseInfo} includes the result
	 */
	private void handleCreateRegionResult(GeneralResponseInfo info) {
		// On failure, the server response code is mapped to a DKResultCode and the listener gets a
		// null region. On success, the RegionSetting from the request gives the name and
		// coordinates, and the server object id becomes the region id.
		DKLog.D(TAG, "[handleCreateRegionResult] Entry");
		DKRegionInfo region;
		if (DKHttpUtils.isExecuteFailed(info)) {
			if (mRegionListener != null) {
				mRegionListener.onCreateRegion(DKResultCode.valueOf(info.getStatus().getResponseCode()), null);
			}
		} else {
			RegionSetting setting = (RegionSetting) info.getRequestParameter();
			region = findRegion(setting.getRegionName());
			if (setting != null) {
				// A region with the same name already cached, such as one built locally with id 0
				// and then uploaded, takes the server id instead of being added twice.
				if (region != null) {
					region.setRegionId(info.getResult().getObjectId());
				} else {
					region = produceRegion(info.getResult().getObjectId(), setting.getRegionName(),
							setting.getLatitude(), setting.getLongitude(), setting.getDeviceAddressList());
					InformationManager.getInstance().addRegion(region);
				}
			} else {
				region = produceRegion(info.getResult().getObjectId(), setting.getRegionName(),
						setting.getLatitude(), setting.getLongitude(), setting.getDeviceAddressList());
				InformationManager.getInstance().addRegion(region);
			}
			// The listener receives the region object now held in the cache.
			if (mRegionListener != null) {
				mRegionListener.onCreateRegion(DKResultCode.RESULT_OK, region);
			}
			DKLog.D(TAG, "[handleCreateRegionResult] Leave");
		}
	}

	/**
	 * Handle results of remove region
	 *
	 * @param info A object of {@link GeneralResponseInfo} includes the result
	 */
	private void handleRemoveRegionResult(GeneralResponseInfo info) {
		DKLog.D(TAG, "[handleRemoveRegionResult] Entry");
		// The request parameter is the int id that removeRegion(int) sent, so both branches report
		// the id the caller asked to remove.
		int regionId = (int) info.getRequestParameter();
		if (DKHttpUtils.isExecuteFailed(info)) {
			if (mRegionListener != null) {
				mRegionListener.onRemoveRegion(DKResultCode.valueOf(info.getStatus().getResponseCode()), regionId);
			}
		} else {
			// The cache entry is removed by the object id in the server result, not by the
			// requested id.
			InformationManager.getInstance().removeRegion(info.getResult().getObjectId());
			if (mRegionListener != null) {
				mRegionListener.onRemoveRegion(DKResultCode.RESULT_OK, regionId);
			}
			DKLog.D(TAG, "[handleRemoveRegionResult] Leave");
		}
	}

	/**
	 * Handle results of edit region
	 *
	 * @param info A object of {@link GeneralResponseInfo} includes the result
	 */
	private void handleEditRegionResult(GeneralResponseInfo info) {
		// On failure the listener gets a null region, because the edit is not applied to the
		// cache.
		DKLog.D(TAG, "[handleEditRegionResult] Entry");
		DKRegionInfo targetRegion;
		if (DKHttpUtils.isExecuteFailed(info)) {
			if (mRegionListener != null) {
				mRegionListener.onEditRegion(DKResultCode.valueOf(info.getStatus().getResponseCode()), null);
			}
		} else {
			// The region is found by the server's object id; if it is not cached, the listener
			// still gets RESULT_OK, but with a null region.
			targetRegion = findRegion(info.getResult().getObjectId());
			if (targetRegion != null) {
				RegionSetting setting = (RegionSetting) info.getRequestParameter();
				// The cached Location is changed in place, then replaceRegion stores the updated
				// entry.
				targetRegion.getLocation().setLatitude(setting.getLatitude());
				targetRegion.getLocation().setLongitude(setting.getLongitude());
				targetRegion.setRegionName(setting.getRegionName());
				InformationManager.getInstance().replaceRegion(targetRegion);
			}
			if (mRegionListener != null) {
				mRegionListener.onEditRegion(DKResultCode.RESULT_OK, targetRegion);
			}
			DKLog.D(TAG, "[handleEditRegionResult] Leave");
		}
	}

	/**
	 * Handle results of adding device to region
	 *
	 * @param info A object of {@link GeneralResponseInfo} includes the result
	 */
	private void handleAddDeviceToRegionResult(GeneralResponseInfo info) {
		DKLog.D(TAG, "[handleAddDeviceToRegionResult] Entry");
		DKRegionInfo targetRegion;
		// Read before the branch because both outcomes report the region id from the request.
		RegionSetting requestParams = (RegionSetting) info.getRequestParameter();
		if (DKHttpUtils.isExecuteFailed(info)) {
			if (mRegionListener != null) {
				mRegionListener.onAddDeviceToRegion(DKResultCode.valueOf(info.getStatus().getResponseCode()), requestParams.getRegionId());
			}
		} else {
			targetRegion = findRegion(info.getResult().getObjectId());
			if (targetRegion != null && requestParams != null) {
				// A missing device list is created here; addAll does not filter duplicates, so
				// adding an address twice leaves it in the list twice.
				if (targetRegion.getDeviceList() == null) {
					targetRegion.setDeviceList(new ArrayList<>());
				}
				targetRegion.getDeviceList().addAll(requestParams.getDeviceAddressList());
			}
			if (mRegionListener != null) {
				mRegionListener.onAddDeviceToRegion(DKResultCode.RESULT_OK, requestParams.getRegionId());
			}
			DKLog.D(TAG, "[handleAddDeviceToRegionResult] Leave");
		}
	}

	/**
	 * Handle results of removing gateways from region
	 *
	 * @param info A object of {@link GeneralResponseInfo} includes the result
	 */
	private void handleRemoveDeviceFromRegionResult(GeneralResponseInfo info) {
		DKLog.D(TAG, "[handleRemoveDeviceFromRegionResult] Entry");
		DKRegionInfo targetRegion;
		RegionSetting requestParams = (RegionSetting) info.getRequestParameter();
		if (DKHttpUtils.isExecuteFailed(info)) {
			if (mRegionListener != null) {
				mRegionListener.onRemoveDeviceFromRegion(DKResultCode.valueOf(info.getStatus().getResponseCode()), requestParams.getRegionId());
			}
		} else {
			targetRegion = findRegion(info.getResult().getObjectId());
			if (targetRegion != null && requestParams != null && targetRegion.getDeviceList() != null) {
				// Each requested address removes only its first match; the break right after
				// remove leaves the inner loop before its iterator advances again, which avoids
				// ConcurrentModificationException. For [A, B, A] and request [A], the list becomes
				// [B, A].
				for (String address : requestParams.getDeviceAddressList()) {
					for (String macAddress : targetRegion.getDeviceList()) {
						if (macAddress.equals(address)) {
							targetRegion.getDeviceList().remove(macAddress);
							break;
						}
					}
				}
			}
			if (mRegionListener != null) {
				mRegionListener.onRemoveDeviceFromRegion(DKResultCode.RESULT_OK, requestParams.getRegionId());
			}
			DKLog.D(TAG, "[handleRemoveDeviceFromRegionResult] Leave");
		}
	}

	/**
	 * Handle results of get all region
	 *
	 * @param info A object of {@link GetAllRegionInfo} includes the result
	 */
	private void handleGetAllRegionResult(GetAllRegionInfo info) {
		// On failure another get-all request is sent at once, with no retry count kept here. On
		// success each result becomes a DKRegionInfo with its gateway MAC addresses, and a missing
		// location becomes latitude 0 and longitude 0. An empty server list still goes through
		// syncRegionList, which may build regions locally.
		DKLog.D(TAG, "[handleGetAllRegionResult] Entry");
		List<DKRegionInfo> updatedRegionList = new ArrayList<>();
		double latitude, longitude;
		if (DKHttpUtils.isExecuteFailed(info)) {
			DKLog.E(TAG, "[handleGetAllRegionResult] Get all region failed.");
			retryGetAllRegion();
		} else {
			if (info.getResultList() == null || info.getResultList().size() == 0) {
				DKLog.E(TAG, "[handleGetAllRegionResult] The region list is empty");
			} else {
				for (GetAllRegionResult result : info.getResultList()) {
					List<String> deviceAddressList = new ArrayList<>();
					if (result.getAddressList() != null) {
						for (GetAllRegionResult.Gateways gateway : result.getAddressList()) {
							deviceAddressList.add(gateway.getMacAddress());
						}
					}
					if (result.getLocation() == null) {
						DKLog.E(TAG, "[handleGetAllRegionResult] The region no location");
						latitude = 0;
						longitude = 0;
					} else {
						latitude = result.getLocation().getLatitude();
						longitude = result.getLocation().getLongitude();
					}
					updatedRegionList.add(produceRegion(result.getObjectId(), result.getRegionName(),
							latitude, longitude, deviceAddressList));
				}
				// Regions with no devices are left out of the new list, and a remove request is
				// sent for each of them.
				updatedRegionList = removeEmptyRegion(updatedRegionList);
			}
			// Can return null, when there is no context or no gateways; the cache is then emptied
			// below.
			updatedRegionList = syncRegionList(updatedRegionList);
			try {
				// The cache is cleared and refilled in list order, and REGION_UPDATE is posted
				// even when the new list is null or empty.
				InformationManager.getInstance().removeAllRegion();
				if (updatedRegionList != null) {
					for (DKRegionInfo region : updatedRegionList) {
						InformationManager.getInstance().addRegion(region);
					}
				}
				EventHandler.getInstance().pushEventQueue(EventType.REGION_UPDATE, 0L, null);
			} catch (NotInitializedException e) {
				ErrorLogger.log(e);
			}
			DKLog.D(TAG, "[handleGetAllRegionResult] Leave");
		}
	}

	/**
	 * Returns true if either list is null; otherwise it sorts both lists in place by id, which
	 * changes the order of the cached list, and compares their toString output.
	 */
	private boolean isRegionUpdated(List<DKRegionInfo> regionList) {
		List<DKRegionInfo> originalRegionList = InformationManager.getInstance().getRegionList();
		if (originalRegionList == null) {
			return true;
		}
		if (originalRegionList.size() > 1) {
			Collections.sort(originalRegionList, SORT_REGION_ID);
		}
		if (regionList == null) {
			return true;
		}
		if (regionList.size() > 1) {
			Collections.sort(regionList, SORT_REGION_ID);
		}
		return !originalRegionList.toString().equals(regionList.toString());
	}

	/**
	 * Ignores commands outside mHttpCommandList. The request is not available here, so removals
	 * and gateway changes report id 0 and create or edit report a null region; a failed get-all
	 * matches no case and gets no callback.
	 */
	private void handleTransmissionFailResult(CommandID commandID, int resultCode, Object object) {
		DKLog.D(TAG, "[handleTransmissionFailResult] Entry");
		if (!DKHttpUtils.isNeedHandleCommand(commandID, mHttpCommandList)) {
			return;
		}
		if (mRegionListener == null) {
			DKLog.W(TAG, "[handleTransmissionFailResult] No register listener, return.");
			return;
		}
		switch (commandID) {
			case COMMAND_ID_CREATE_REGION:
				mRegionListener.onCreateRegion(DKResultCode.valueOf(resultCode), null);
				break;
			case COMMAND_ID_REMOVE_REGION:
				mRegionListener.onRemoveRegion(DKResultCode.valueOf(resultCode), 0);
				break;
			case COMMAND_ID_EDIT_REGION:
				mRegionListener.onEditRegion(DKResultCode.valueOf(resultCode), null);
				break;
			case COMMAND_ID_ADD_GATEWAY_TO_REGION:
				mRegionListener.onAddDeviceToRegion(DKResultCode.valueOf(resultCode), 0);
				break;
			case COMMAND_ID_REMOVE_GATEWAY_FROM_REGION:
				mRegionListener.onRemoveDeviceFromRegion(DKResultCode.valueOf(resultCode), 0);
				break;
			default:
				break;
		}
		DKLog.D(TAG, "[handleTransmissionFailResult] Leave");
	}

	/**
	 * Find the region information by the specified region ID
	 *
	 * @param regionId The decimal integer to represent the region ID
	 * @return A object of {@link DKRegionInfo} includes the information of the region.
	 */
	private DKRegionInfo findRegion(int regionId) {
		List<DKRegionInfo> regionList = InformationManager.getInstance().getRegionList();
		if (regionList == null) {
			return null;
		} else if (regionList.size() == 0) {
			return null;
		}
		for (DKRegionInfo region : regionList) {
			if (region != null) {
				if (region.getRegionId() == regionId) {
					return region;
				}
			}
		}
		return null;
	}

	/**
	 * Find the region information by the specified region name
	 *
	 * @param regionName The user defined name of the region
	 * @return A object of {@link DKRegionInfo} includes the information of the region.
	 */
	private DKRegionInfo findRegion(String regionName) {
		List<DKRegionInfo> regionList = InformationManager.getInstance().getRegionList();
		if (regionList == null) {
			return null;
		} else if (regionList.size() == 0) {
			return null;
		}
		for (DKRegionInfo region : regionList) {
			if (region != null) {
				if (region.getRegionName().equals(regionName)) {
					return region;
				}
			}
		}
		return null;
	}

	/**
	 * Builds a region with a new Location whose provider string is "network" and whose coordinates
	 * come from the arguments; the address list is handed to the region as given.
	 */
	private DKRegionInfo produceRegion(int regionId, String regionName, double latitude, double longitude, List<String> deviceAddressList) {
		DKRegionInfo region = new DKRegionInfo();
		region.setRegionId(regionId);
		region.setRegionName(regionName);
		Location location = new Location("network");
		location.setLongitude(longitude);
		location.setLatitude(latitude);
		region.setLocation(location);
		region.setDeviceList(deviceAddressList);
		DKLog.D(TAG, "[produceRegion] Region = " + region);
		return region;
	}

	/**
	 * With no gateways, a remove request is sent for every region and null is returned, so the
	 * cache ends up empty. With gateways, the list comes from the server result, then from user
	 * data, then from grouping gateways, and is pruned and extended to match the gateways before
	 * locally built regions are uploaded.
	 */
	private List<DKRegionInfo> syncRegionList(List<DKRegionInfo> updatedRegionList) {
		DKLog.D(TAG, "[syncRegionList] Entry");

		Context context = InformationManager.getInstance().getContext();
		if (context == null) {
			return null;
		}

		List<DKRegionInfo> syncedRegionList = null;
		List<DKGatewayInfo> gatewayList = DKDeviceManager.getInstance().getGatewayList();

		// Check if target device is exists in the gateway list.
		if (gatewayList == null || gatewayList.size() == 0) {
			// No gateway exist, all region should be removed as well.
			DKLog.D(TAG, "[syncRegionList] No Gateway");
			if (updatedRegionList != null && updatedRegionList.size() > 0) {
				try {
					for (DKRegionInfo region : updatedRegionList) {
						removeRegion(region.getRegionId());
					}
				} catch (NotInitializedException | InvalidParameterException e) {
					ErrorLogger.log(e);
				}
			}
		} else {
			DKLog.D(TAG, "[syncRegionList] Have Gateway");
			// Check if the region list is empty, if it is empty, check if user data is exist.
			// Create it if region data exist in user data, otherwise, build it from the device list.
			if (updatedRegionList == null || updatedRegionList.size() == 0) {
				// User data is read once and then cleared on the server, so later syncs do not
				// import it again; it is cleared even if it held no regions.
				updatedRegionList = createRegionListFromUserData();
				removeUserData();
			}
			if (updatedRegionList == null || updatedRegionList.size() == 0) {
				// With neither server nor user-data regions, regions are built by grouping gateway
				// locations.
				updatedRegionList = createRegionListFromDeviceList(context);
			} else {
				// Addresses of missing or shared gateways are removed first, so the add step
				// afterwards sees only valid memberships when it looks for gateways that belong to
				// no region.
				removeNonExistDeviceFromRegionList(updatedRegionList, gatewayList);
				addExistDeviceToRegionList(updatedRegionList, gatewayList);
			}
			syncedRegionList = updatedRegionList;
			// Upload is skipped when the app's package name equals this fixed value; the list is
			// still returned and cached.
			if (!"com.example.partnerapp".equals(context.getPackageName())) {
				syncRegionDataToServer(syncedRegionList);
			}
		}
		DKLog.D(TAG, "[syncRegionList] Leave");
		return syncedRegionList;
	}

	/**
	 * Regions with a positive id already exist on the server and are skipped; each region with id
	 * 0 becomes a create request, and the create answer later gives the cached region its id by
	 * matching the name.
	 */
	private void syncRegionDataToServer(List<DKRegionInfo> currentRegionList) {
		DKLog.D(TAG, "[syncRegionDataToServer] Entry");
		if (currentRegionList == null) {
			return;
		}
		for (DKRegionInfo region : currentRegionList) {
			if (region.getRegionId() > 0) {
				continue;
			}
			try {
				DKLog.D(TAG, "[syncRegionDataToServer] create new region name = " + region.getRegionName());
				createNewRegion(region.getRegionName(), region.getLocation(), region.getDeviceList());
			} catch (NotInitializedException | InvalidParameterException | StringTooLongException e) {
				ErrorLogger.log(e);
			}
		}
		DKLog.D(TAG, "[syncRegionDataToServer] Leave");
	}

	/**
	 * Returns the first region in list order whose point lies within REGION_RANGE, not the
	 * nearest; a gateway 300 m from region A and 100 m from a later region B joins A.
	 */
	private DKRegionInfo findRegionDeviceInBound(List<DKRegionInfo> currentRegionList, double latitude, double longitude) {
		if (currentRegionList == null) {
			return null;
		} else if (currentRegionList.size() == 0) {
			return null;
		}
		Location gateLocation = new Location("regionLocation");
		gateLocation.setLatitude(latitude);
		gateLocation.setLongitude(longitude);
		for (DKRegionInfo region : currentRegionList) {
			if (gateLocation.distanceTo(region.getLocation()) < REGION_RANGE) {
				return region;
			}
		}
		return null;
	}

	/**
	 * True when the gateway's MAC address appears in the device list of any region; regions with
	 * no devices are skipped.
	 */
	private boolean isDeviceInRegionList(List<DKRegionInfo> currentRegionList, DKGatewayInfo gateway) {
		if (currentRegionList == null || currentRegionList.size() == 0) {
			return false;
		}
		for (DKRegionInfo region : currentRegionList) {
			if (region.getDeviceList() == null || region.getDeviceList().size() == 0) {
				continue;
			}
			for (String deviceAddress : region.getDeviceList()) {
				if (deviceAddress.equals(gateway.getMacAddress())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Shared gateways do not count, so their addresses are pruned from regions as if the gateway
	 * were missing.
	 */
	private boolean isNormalGatewayExist(String deviceAddress, List<DKGatewayInfo> gateWayList) {
		if (gateWayList == null || gateWayList.size() == 0) {
			return false;
		}
		for (DKGatewayInfo gatewayInfo : gateWayList) {
			if (gatewayInfo.getMacAddress().equals(deviceAddress) && !gatewayInfo.isSharedDevice()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Addresses are removed through the iterator so the list can change during the loop. Regions
	 * on the server also get one remove request each with the collected addresses; regions with id
	 * 0 change only in memory.
	 */
	private void removeNonExistDeviceFromRegionList(List<DKRegionInfo> currentRegionList, List<DKGatewayInfo> gatewayInfoList) {
		DKLog.D(TAG, "[removeNonExistDeviceFromRegionList] Entry");
		if (gatewayInfoList == null || currentRegionList == null) {
			return;
		}
		List<String> removeList;
		for (DKRegionInfo region : currentRegionList) {
			if (region.getDeviceList() == null || region.getDeviceList().size() == 0) {
				DKLog.D(TAG, "[removeNonExistDeviceFromRegionList] device list of region is empty. skip");
				continue;
			}
			removeList = new ArrayList<>();
			Iterator<String> iterator = region.getDeviceList().iterator();
			while (iterator.hasNext()) {
				String deviceAddress = iterator.next();
				if (isNormalGatewayExist(deviceAddress, gatewayInfoList)) {
					continue;
				}
				DKLog.D(TAG, "[removeNonExistDeviceFromRegionList] remove non-exist device : " + deviceAddress);
				removeList.add(deviceAddress);
				iterator.remove();
			}
			if (region.getRegionId() > 0 && removeList.size() > 0) {
				try {
					removeDeviceFromRegion(region.getRegionId(), removeList);
				} catch (InvalidParameterException | NoRegionException | NotInitializedException e) {
					ErrorLogger.log(e);
				}
			}
		}
		DKLog.D(TAG, "[removeNonExistDeviceFromRegionList] Leave");
	}

	/**
	 * Each non-shared gateway not yet in a region joins the first region within 500 m, or starts a
	 * new region at its own location. New regions are named default, default1, default2 and so on,
	 * so three far-apart gateways with no string resource give "Unnamed Region", "Unnamed Region1"
	 * and "Unnamed Region2".
	 */
	private void addExistDeviceToRegionList(List<DKRegionInfo> currentRegionList, List<DKGatewayInfo> gatewayList) {
		DKLog.D(TAG, "[addExistDeviceToRegionList] Entry");
		if (gatewayList == null) {
			DKLog.D(TAG, "[addExistDeviceToRegionList] device list is empty. skip");
			return;
		}
		// Find exist device in all gateway, and check if the device in the region list.
		Context context = InformationManager.getInstance().getContext();
		if (context == null) {
			return;
		}
		String regionName;
		DKRegionInfo existRegion;
		int index = 0;
		String defaultRegionName;

		// The name comes from a string resource looked up by name in the app's package; if the
		// lookup gives no positive id, a literal is used.
		int resId = DKResourceUtils.getResourceIdByName(context.getPackageName(), "string", "Setting_GatewayManagement_RegionUnnamed");
		defaultRegionName = resId > 0 ? context.getString(resId) : "Unnamed Region";
		List<DKRegionInfo> newRegionList = null;
		for (DKGatewayInfo gateway : gatewayList) {
			if (gateway.isSharedDevice()) {
				continue;
			}
			if (isDeviceInRegionList(currentRegionList, gateway)) {
				continue;
			}
			existRegion = findRegionDeviceInBound(currentRegionList, gateway.getLatitude(), gateway.getLongitude());
			if (existRegion == null) {
				DKLog.D(TAG, "[addExistDeviceToRegionList] Can't find the target region, so create new one.");
				if (index == 0) {
					regionName = defaultRegionName;
				} else {
					regionName = defaultRegionName + String.valueOf(index);
				}
				DKLog.D(TAG, "[addExistDeviceToRegionList] new region name = " + regionName);
				index++;
				List<String> deviceList = new ArrayList<>();
				deviceList.add(gateway.getMacAddress());
				DKRegionInfo newRegion = produceRegion(0, regionName, gateway.getLatitude(), gateway.getLongitude(), deviceList);
				// Adding the new region to the working list now lets later gateways within 500 m
				// join it instead of each starting another region.
				currentRegionList.add(newRegion);
				if (newRegionList == null) {
					newRegionList = new ArrayList<>();
				}
				newRegionList.add(newRegion);
			} else {
				DKLog.D(TAG, "[addExistDeviceToRegionList] find the target region.");
				// Since it is found in the region, add it.
				existRegion.getDeviceList().add(gateway.getMacAddress());
				if (existRegion.getRegionId() > 0) {
					// The region already exists on the server, so add the device there as well.
					List<String> deviceList = new ArrayList<>();
					deviceList.add(gateway.getMacAddress());
					try {
						addDeviceToRegion(existRegion.getRegionId(), deviceList);
					} catch (InvalidParameterException | NotInitializedException | NoRegionException e) {
						ErrorLogger.log(e);
					}
				}
			}
		}
		// Create requests are sent after the loop, so each new region carries every gateway
		// grouped into it during the loop.
		if (newRegionList != null) {
			for (DKRegionInfo newRegion : newRegionList) {
				try {
					createNewRegion(newRegion.getRegionName(), newRegion.getLocation(), newRegion.getDeviceList());
				} catch (NotInitializedException | InvalidParameterException | StringTooLongException e) {
					ErrorLogger.log(e);
				}
			}
		}
		DKLog.D(TAG, "[addExistDeviceToRegionList] Leave");
	}

	/**
	 * The first non-shared gateway starts a region named with the plain prefix; each later gateway
	 * joins the first region within 500 m or starts a region with suffix 1, 2 and so on. Returns
	 * null when there are no gateways and an empty list when every gateway is shared.
	 */
	private List<DKRegionInfo> createRegionListFromDeviceList(Context context) {
		DKLog.D(TAG, "[createRegionListFromDeviceList] Entry");
		if (context == null) {
			return null;
		}
		List<DKRegionInfo> result = null;
		String regionNamePrefix;
		String regionNameDefault;
		int index = 1;
		List<DKGatewayInfo> gatewayInfoList = DKDeviceManager.getInstance().getGatewayList();
		if (gatewayInfoList == null) {
			return null;
		}
		if (gatewayInfoList.size() == 0) {
			return null;
		}
		result = new ArrayList<>();
		int resourceId;
		resourceId = DKResourceUtils.getResourceIdByName(context.getPackageName(), "string", "Setting_GatewayManagement_RegionUnnamed");
		if (resourceId > 0) {
			regionNamePrefix = context.getString(resourceId);
		} else {
			regionNamePrefix = "Unnamed Region";
		}
		regionNameDefault = regionNamePrefix;
		for (DKGatewayInfo gateway : gatewayInfoList) {
			if (gateway.isSharedDevice()) {
				continue;
			}
			DKRegionInfo existRegion;
			// Holds only until the first region is added, so the plain prefix goes to exactly one
			// region.
			if (result.size() == 0) {
				result = new ArrayList<>();
				List<String> deviceList = new ArrayList<>();
				deviceList.add(gateway.getMacAddress());
				result.add(produceRegion(0, regionNamePrefix, gateway.getLatitude(), gateway.getLongitude(), deviceList));
			} else {
				existRegion = findRegionDeviceInBound(result, gateway.getLatitude(), gateway.getLongitude());
				if (existRegion == null) {
					regionNamePrefix = regionNameDefault + String.valueOf(index);
					index++;
					List<String> deviceList = new ArrayList<>();
					deviceList.add(gateway.getMacAddress());
					result.add(produceRegion(0, regionNamePrefix, gateway.getLatitude(), gateway.getLongitude(), deviceList));
				} else {
					existRegion.getDeviceList().add(gateway.getMacAddress());
				}
			}
		}
		DKLog.D(TAG, "[createRegionListFromDeviceList] result size = " + result.size());
		DKLog.D(TAG, "[createRegionListFromDeviceList] Leave");
		return result;
	}

	/**
	 * Every region from user data gets id 0, so syncRegionDataToServer later uploads it; a missing
	 * location becomes latitude 0 and longitude 0.
	 */
	private List<DKRegionInfo> createRegionListFromUserData() {
		DKLog.D(TAG, "[createRegionListFromUserData] Entry");
		DKUserData userData = InformationManager.getInstance().getParsedUserData();
		if (userData == null) {
			DKLog.W(TAG, "[createRegionListFromUserData] No user data, return");
			return null;
		}
		List<DKUserData.Region> regionList = userData.getRegionList();
		if (regionList == null || regionList.size() == 0) {
			DKLog.W(TAG, "[createRegionListFromUserData] No region data in user data, return");
			return null;
		}
		List<DKRegionInfo> result = new ArrayList<>();
		double latitude;
		double longitude;
		List<String> deviceAddressList;
		String regionName;
		for (DKUserData.Region region : regionList) {
			deviceAddressList = new ArrayList<>();
			for (DKUserData.Address address : region.getDeviceList()) {
				deviceAddressList.add(address.getAddress());
			}
			if (region.getLocation() != null) {
				latitude = region.getLocation().getLatitude();
				longitude = region.getLocation().getLongitude();
			} else {
				latitude = 0;
				longitude = 0;
			}
			regionName = region.getRegionName();
			result.add(produceRegion(0, regionName, latitude, longitude, deviceAddressList));
		}
		DKLog.D(TAG, "[createRegionListFromUserData] Leave");
		return result;
	}

	/**
	 * Sends the same get-all request again; a failure to queue it is only logged.
	 */
	private void retryGetAllRegion() {
		DKLog.D(TAG, "[retryGetAllRegion] Entry");
		try {
			DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_ALL_REGION, HttpCommandListener.getInstance());
		} catch (InvalidParameterException | NotInitializedException e) {
			ErrorLogger.log(e);
		}
		DKLog.D(TAG, "[retryGetAllRegion] Leave");
	}

	/**
	 * Overwrites user data with an empty string; both callbacks are empty, so the outcome is not
	 * checked here.
	 */
	private void removeUserData() {
		try {
			UserInformationController.getInstance().setUserData("", new DKSimpleResultListener() {
				@Override
				public void onSuccess() {

				}

				@Override
				public void onFailed(int resultCode, String errorMsg) {

				}
			});
		} catch (NotInitializedException e) {
			ErrorLogger.log(e);
		} catch (InvalidParameterException e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Always returns a new non-null list of regions that have at least one device; an empty region
	 * with id 0 or less gives NoRegionException from removeRegion, which is logged, and other
	 * empty regions get a server remove request.
	 */
	private List<DKRegionInfo> removeEmptyRegion(List<DKRegionInfo> currentRegionList) {
		DKLog.D(TAG, "[removeEmptyRegion] Entry");
		List<DKRegionInfo> result = new ArrayList<>();
		if (currentRegionList == null) {
			return result;
		} else if (currentRegionList.size() == 0) {
			return result;
		}
		for (DKRegionInfo regionInfo : currentRegionList) {
			if (regionInfo.getDeviceList() == null || regionInfo.getDeviceList().size() <= 0) {
				try {
					removeRegion(regionInfo);
				} catch (InvalidParameterException e) {
					ErrorLogger.log(e);
				} catch (NotInitializedException e) {
					ErrorLogger.log(e);
				} catch (NoRegionException e) {
					ErrorLogger.log(e);
				}
			} else {
				result.add(regionInfo);
			}
		}
		DKLog.D(TAG, "[removeEmptyRegion] Leave");
		return result;
	}
}
