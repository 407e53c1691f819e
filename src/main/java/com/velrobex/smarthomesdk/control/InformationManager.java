/*
 * Keeps the SDK's persisted smart-home records in one process-wide singleton backed by
 * SmartHomeDatabase: schedules, smart link jobs, regions, groups, users, guest and sharer
 * permissions, per-device history, external schedules, widget members, container data and encoded
 * user data. Most list kinds follow one pattern. A getter lazily copies the stored list into a
 * static cache. Each mutator reads the stored list, applies a keyed add, replace or remove, writes
 * it back, then rebuilds the cache under that kind's string lock. initialize must run first: while
 * the database is absent, every database-backed method does nothing or returns an empty, null or
 * false result, and release clears the caches and the singleton. The class also holds state that
 * is never stored: the BLE control list, a clock offset and the newest accepted peripheral update
 * timestamp.
 */
package com.velrobex.smarthomesdk.control;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.SparseArray;
import com.google.gson.Gson;

import com.velrobex.smarthomesdk.control.datacontainer.DKPeripheralMajorInfo;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBaseStatus;
import com.velrobex.smarthomesdk.info.DKExternalScheduleInfo;
import com.velrobex.smarthomesdk.info.DKGroupInfo;
import com.velrobex.smarthomesdk.info.DKHeaderInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKRegionInfo;
import com.velrobex.smarthomesdk.info.DKScheduleJobInfo;
import com.velrobex.smarthomesdk.info.DKServerAccessInfo;
import com.velrobex.smarthomesdk.info.DKSharePermissionInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkJobInfo;
import com.velrobex.smarthomesdk.info.DKUserData;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.info.DKWidgetMemberInfo;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ErrorLogger;

/**
 * Public mutators are synchronized on the instance and also take the per-kind lock while swapping
 * a static cache. Lazy getters are not synchronized and take only the per-kind lock.
 */
public class InformationManager {
	private static final String TAG = "InformationManager";

	/**
	 * String literals serve as monitors here, one per cached kind. Because Java interns literals,
	 * the same text used as a lock anywhere else in the process would share the monitor.
	 */
	private static final String LOCK_REGION = "RegionLock";
	private static final String LOCK_GROUP = "GroupLock";
	private static final String LOCK_SCHEDULE = "ScheduleLock";
	private static final String LOCK_SMART_LINK = "SmartLinkLock";
	private static final String LOCK_WIDGET = "WidgetLock";
	private static final String LOCK_USER_LIST = "UserLock";
	private static final String LOCK_BLE_CONTROL_LIST = "BleControlLock";
	private static final String LOCK_CONTAINER_DATA = "ContainerDataLock";
	private static final String LOCK_GUEST_PERMISSION = "GuestPermissionLock";
	private static final String LOCK_SHARER_PERMISSION = "SharerPermissionLock";
	private static final String LOCK_EXTERNAL_SCHEDULE = "ExternalScheduleLock";

	/**
	 * The caches are static, volatile and null until first loaded. A change replaces the whole
	 * list object instead of editing it, so a reference handed out earlier keeps its old contents.
	 */
	private static volatile List<DKScheduleJobInfo> mCurrentScheduleList = null;
	private static volatile List<DKSmartLinkJobInfo> mSmartLinkJobList = null;
	private static volatile List<DKRegionInfo> mRegionList = null;
	private static volatile List<DKGroupInfo> mGroupList = null;
	private static volatile List<DKUserInfo> mUserList = null;
	private static volatile List<DKSharePermissionInfo> mGuestPermissionList = null;
	private static volatile List<DKSharePermissionInfo> mSharerPermissionList = null;
	/**
	 * initialize sets this to an instance whose fields are all null, and release clears it.
	 */
	private static DKServerAccessInfo mServerAccessInfo = null;
	/**
	 * Holds resolved peripheral objects rather than ids; null stands for an empty control list.
	 */
	private static volatile List<DKPeripheralInfo> mBleControlList = null;
	/**
	 * Members for whichever user was current when the list was loaded or set.
	 */
	private static volatile List<DKWidgetMemberInfo> mWidgetControlList = null;

	private static volatile InformationManager mInstance = null;

	private SmartHomeDatabase mDatabase = null;
	private Context mContext = null;

	/**
	 * Milliseconds added to System.currentTimeMillis by getSystemTimeMillis; may be negative, and
	 * release does not reset it.
	 */
	private static volatile long mSystemTimeOffset = 0;

	/**
	 * Orders statuses newest first. For timestamps 5, 9 and 7 the sorted order is 9, 7, 5, and
	 * equal timestamps compare as 0 so their relative order is kept.
	 */
	class StatisticsCompareByTimeStamp implements Comparator<DKBaseStatus> {
		private StatisticsCompareByTimeStamp() {
		}

		@Override
		public int compare(final DKBaseStatus s1, final DKBaseStatus s2) {
			// A larger timestamp returns -1, which places it earlier in the list and gives the
			// descending order.
			if (s1.getTimeStamp() > s2.getTimeStamp()) {
				return -1;
			} else if (s1.getTimeStamp() < s2.getTimeStamp()) {
				return 1;
			}
			return 0;
		}
	}

	/**
	 * Newest timestamp accepted by updatePeripheral. It starts at 0.0, so the first timestamp must
	 * be positive to be accepted, and release does not reset it.
	 */
	private static double lastPeripheralUpdate = 0.0;

	/**
	 * Double-checked locking: the volatile field lets the unlocked first check see a fully built
	 * instance, and the second check inside the class lock stops two threads from each creating
	 * one.
	 */
	public static InformationManager getInstance() {
		if (mInstance == null) {
			synchronized (InformationManager.class) {
				if (mInstance == null) {
					mInstance = new InformationManager();
				}
			}
		}

		return mInstance;
	}

	/**
	 * Empties and nulls each cached list and drops the context, database, access info and
	 * singleton. A later getInstance therefore yields a new object that needs initialize before
	 * its database-backed methods do anything.
	 */
	public synchronized void release() {
		DKLog.D(TAG, "[release] Entry");
		if (mInstance != null) {
			if (mCurrentScheduleList != null) {
				mCurrentScheduleList.clear();
				mCurrentScheduleList = null;
			}

			if (mSmartLinkJobList != null) {
				mSmartLinkJobList.clear();
				mSmartLinkJobList = null;
			}

			if (mRegionList != null) {
				mRegionList.clear();
				mRegionList = null;
			}

			if (mGroupList != null) {
				mGroupList.clear();
				mGroupList = null;
			}

			if (mBleControlList != null) {
				mBleControlList.clear();
				mBleControlList = null;
			}

			if (mUserList != null) {
				mUserList.clear();
				mUserList = null;
			}

			if (mGuestPermissionList != null) {
				mGuestPermissionList.clear();
				mGuestPermissionList = null;
			}

			if (mSharerPermissionList != null) {
				mSharerPermissionList.clear();
				mSharerPermissionList = null;
			}

			// The widget cache is only nulled, not cleared, and the swap happens under its own
			// lock.
			synchronized (LOCK_WIDGET) {
				mWidgetControlList = null;
			}

			mDatabase = null;
			mServerAccessInfo = null;
			mContext = null;
			// Because the list fields are static, clearing them here also affects any thread still
			// holding the old instance.
			mInstance = null;
		}
		DKLog.D(TAG, "[release] Leave");
	}

	/**
	 * Must run before the list, history, user-data and widget methods do any work, since each of
	 * them first checks that mDatabase is non-null. Calling it again replaces the database and the
	 * access info but leaves the static caches in place.
	 */
	public synchronized void initialize(final Context context) {
		mContext = context;
		// The header and the access info start with all fields null; other code is expected to
		// fill them in through getServerAccessInfo.
		final DKHeaderInfo headerInfo = new DKHeaderInfo(null, null, null);
		mServerAccessInfo = new DKServerAccessInfo(null, null, headerInfo);
		mDatabase = new SmartHomeDatabase(mContext);		
	}

	public DKServerAccessInfo getServerAccessInfo() {
		return mServerAccessInfo;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Returns the shared cached list itself, not a copy, so callers see one list until the next
	 * mutation swaps in a new object. The result is null while no database is set.
	 */
	public List<DKScheduleJobInfo> getScheduleList() {

		if (mCurrentScheduleList == null && mDatabase != null) {
			final List<DKScheduleJobInfo> tempList = mDatabase
					.readScheduleList();
			synchronized (LOCK_SCHEDULE) {
				// Collections.copy needs a destination at least as long as the source, so the list
				// is first filled with tempList.size() nulls. For 3 stored schedules it holds 3
				// null slots, which the copy then overwrites with the 3 stored references; an
				// empty ArrayList would throw IndexOutOfBoundsException.
				mCurrentScheduleList = new ArrayList<DKScheduleJobInfo>(
						Arrays.asList(new DKScheduleJobInfo[tempList.size()]));
				Collections.copy(mCurrentScheduleList, tempList);
			}
		}

		return mCurrentScheduleList;
	}

	/**
	 * Appends a schedule unless one with the same unique id and sequence number is already stored.
	 * The database is written before the cache is rebuilt, so the cache only changes after the
	 * list has been persisted.
	 */
	public synchronized void addSchedule(final DKScheduleJobInfo info) {
		DKLog.V(TAG, "[addSchedule] Entry");
		// A null sequence number is rejected because the duplicate check calls equals on stored
		// sequence numbers. Every entry added through this path therefore has a non-null one.
		if (info == null || info.getScheduleSeqNum() == null) {
			DKLog.E(TAG, "[addSchedule] info is null, return");
			return;
		}

		if (mDatabase != null) {
			boolean existedEntry = false;
			final List<DKScheduleJobInfo> scheduleList = mDatabase
					.readScheduleList();

			// A match needs both keys: the same unique id with a different sequence number counts
			// as a new entry and is appended.
			for (DKScheduleJobInfo schedule : scheduleList) {
				if (schedule.getScheduleUniqueId() == info
						.getScheduleUniqueId()
						&& schedule.getScheduleSeqNum().equals(
								info.getScheduleSeqNum())) {
					existedEntry = true;
					break;
				}
			}

			// On a duplicate nothing is written and the cache is left as it was, even if it has
			// not been loaded yet.
			if (!existedEntry) {
				scheduleList.add(info);
				mDatabase.writeScheduleList(scheduleList);
				synchronized (LOCK_SCHEDULE) {
					mCurrentScheduleList = new ArrayList<DKScheduleJobInfo>(
							Arrays.asList(new DKScheduleJobInfo[scheduleList
									.size()]));
					Collections.copy(mCurrentScheduleList, scheduleList);
				}
			}
		}
		DKLog.V(TAG, "[addSchedule] Leave");
	}

	/**
	 * Deletes the first stored schedule that matches on unique id and sequence number. The
	 * database and the cache change only when a match is found.
	 */
	public synchronized void removeSchedule(final DKScheduleJobInfo info) {
		DKLog.V(TAG, "[removeSchedule] Entry");
		if (info == null) {
			DKLog.E(TAG, "[removeSchedule] info is null, return");
			return;
		}

		if (mDatabase != null) {
			boolean existedEntry = false;
			final List<DKScheduleJobInfo> scheduleList = mDatabase
					.readScheduleList();
			for (final DKScheduleJobInfo schedule : scheduleList) {
				if (schedule.getScheduleUniqueId() == info
						.getScheduleUniqueId()
						&& schedule.getScheduleSeqNum().equals(
								info.getScheduleSeqNum())) {
					existedEntry = true;
					DKLog.V(TAG,
							"[removeSchedule] find the schedule, remove it");
					// The break right after remove matters: stepping the for-each iterator again
					// over the changed list would throw ConcurrentModificationException.
					scheduleList.remove(schedule);
					break;
				}
			}

			if (existedEntry) {
				mDatabase.writeScheduleList(scheduleList);
				synchronized (LOCK_SCHEDULE) {
					mCurrentScheduleList = new ArrayList<DKScheduleJobInfo>(
							Arrays.asList(new DKScheduleJobInfo[scheduleList
									.size()]));
					Collections.copy(mCurrentScheduleList, scheduleList);
				}
			}
		}
		DKLog.V(TAG, "[removeSchedule] Leave");
	}

	/**
	 * Replaces a loaded cache with a new empty list, then writes the cache value to the database
	 * inside the schedule lock.
	 */
	public synchronized void removeAllSchedule() {
		DKLog.D(TAG, "[removeAllSchedule] Entry");
		if (mDatabase != null) {
			synchronized (LOCK_SCHEDULE) {
				if (mCurrentScheduleList != null) {
					mCurrentScheduleList = new ArrayList<DKScheduleJobInfo>();
				}
				mDatabase.writeScheduleList(mCurrentScheduleList);
			}
		}
		DKLog.D(TAG, "[removeAllSchedule] Leave");
	}

	/**
	 * Returns the raw stored string, or an empty string when no database is set. The value is
	 * logged in full at debug level.
	 */
	public String getUserData() {
		String data = "";
		if (mDatabase != null) {
			data = mDatabase.readUserData();
		}

		DKLog.D(TAG, "[getUserData] data = " + data);
		return data;
	}

	/**
	 * Stores the string as given; getParsedUserData expects it to be Base64 text that decodes to
	 * UTF-8 JSON.
	 */
	public void setUserData(String data) {
		if (mDatabase != null) {
			mDatabase.writeUserData(data);
		}
	}
	
	/**
	 * Clears the stored value by writing an empty string, which getParsedUserData then reports as
	 * null.
	 */
	public void removeUserData() {
		DKLog.V(TAG, "[removeUserData] Entry");
		if (mDatabase != null) {
			mDatabase.writeUserData("");
		}
		DKLog.V(TAG, "[removeUserData] Leave");
	}

	/**
	 * Reads the stored string, Base64-decodes it, reads the bytes as UTF-8 and maps the JSON onto
	 * DKUserData with Gson. It returns null for an empty string, and also when no database is set,
	 * because getUserData then returns an empty string.
	 */
	public DKUserData getParsedUserData() {
		DKLog.D(TAG, "[getParsedUserData] Entry");
		DKUserData result = null;
		String userData = getUserData();
		if (userData != null) {
			if (userData.length() == 0) {
				return null;
			}

			try {
				// Base64.DEFAULT accepts standard Base64 with line breaks. The
				// UnsupportedEncodingException branch is needed only because this String
				// constructor declares it.
				userData = new String(
						Base64.decode(userData, Base64.DEFAULT), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				ErrorLogger.logException(e);
				return null;
			}

			final Gson parser = new Gson();
			result = parser.fromJson(userData, DKUserData.class);

			DKLog.D(TAG, "[getParsedUserData] result = " + result);
			DKLog.D(TAG, "[getParsedUserData] Leave");
		}

		return result;
	}
	
	/**
	 * Appends a status to the device's stored history unless an entry with the same timestamp and
	 * sequence number already exists. The stored order is insertion order; sorting happens only in
	 * getHistoryList.
	 */
	public synchronized void addHistory(int deviceId, DKBaseStatus state) {
		DKLog.V(TAG, "[addHistory] Entry");
		
		if (mDatabase != null) {
			final List<DKBaseStatus> oldRecords = mDatabase.readHistoryList(deviceId);
			
			// This early return also skips the Leave log line.
			if (isSameHistory(oldRecords, state)) {
				return;
			}
			
			oldRecords.add(state);
			
			mDatabase.writeHistoryList(deviceId, oldRecords);				
		}
		DKLog.V(TAG, "[addHistory] Leave");
	}
	
	/**
	 * Returns a sorted copy, so the stored order is never changed. The result is an empty list
	 * when the database has no history for the device, and null when no database is set.
	 */
	public synchronized List<DKBaseStatus> getHistoryList(int deviceId) {
		List<DKBaseStatus> result = null;
		if (mDatabase != null) {
			final List<DKBaseStatus> oldRecords = mDatabase.readHistoryList(deviceId);
			if (oldRecords != null) {
				result = new ArrayList<DKBaseStatus>(Arrays.asList(new DKBaseStatus[oldRecords.size()]));
				Collections.copy(result, oldRecords);
				
				// Newest first: records stamped 100, 300 and 200 come back as 300, 200, 100.
				Collections.sort(result, new StatisticsCompareByTimeStamp());
			} else {
				result = new ArrayList<DKBaseStatus>();
			}
		}
		
		return result;
	}
	
	public synchronized void removePeripheralHistory(int deviceId) {
		DKLog.D(TAG, "[removePeripheralHistory] Entry");
		if (mDatabase != null) {
			mDatabase.removeHistory(deviceId);
		}
		DKLog.D(TAG, "[removePeripheralHistory] Leave");
	}
	
	public synchronized void removeAllHistory() {
		DKLog.D(TAG, "[removeAllHistory] Entry");
		if (mDatabase != null) {
			mDatabase.removeAllHistory();
		}
		DKLog.D(TAG, "[removeAllHistory] Leave");
	}
	
	/**
	 * Two records count as the same only when both timestamp and sequence number match; a matching
	 * timestamp with a new sequence number is still appended.
	 */
	private boolean isSameHistory(final List<DKBaseStatus> oldRecords, final DKBaseStatus state) {
		for (DKBaseStatus oldRecord : oldRecords) {
			if (oldRecord.getTimeStamp() == state.getTimeStamp() && oldRecord.getSequenceNumber() == state.getSequenceNumber()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Lazily loads and caches the stored smart link jobs with the same copy pattern as
	 * getScheduleList, and returns the shared cache.
	 */
	public List<DKSmartLinkJobInfo> getSmartLinkJobList() {

		if (mSmartLinkJobList == null && mDatabase != null) {
			final List<DKSmartLinkJobInfo> tempList = mDatabase
					.readSmartLinkJobList();
			synchronized (LOCK_SMART_LINK) {
				mSmartLinkJobList = new ArrayList<DKSmartLinkJobInfo>(
						Arrays.asList(new DKSmartLinkJobInfo[tempList.size()]));
				Collections.copy(mSmartLinkJobList, tempList);
			}
		}

		return mSmartLinkJobList;
	}

	/**
	 * Appends the job unless a stored job has the same smart link job id. On a duplicate nothing
	 * is written and the cache is untouched.
	 */
	public synchronized void addSmartLinkJob(final DKSmartLinkJobInfo info) {
		DKLog.D(TAG, "[addSmartLinkJob] Entry");
		if (info == null) {
			DKLog.E(TAG, "[addSmartLinkJob] invalid input, return");
			return;
		}

		if (mDatabase != null) {
			boolean existedEntry = false;
			final List<DKSmartLinkJobInfo> smartLinkJobList = mDatabase
					.readSmartLinkJobList();

			for (final DKSmartLinkJobInfo job : smartLinkJobList) {
				if (job.getSmartLinkJobId() == info.getSmartLinkJobId()) {
					existedEntry = true;
					break;
				}
			}

			if (!existedEntry) {
				smartLinkJobList.add(info);
				mDatabase.writeSmartLinkJobList(smartLinkJobList);

				synchronized (LOCK_SMART_LINK) {
					mSmartLinkJobList = new ArrayList<DKSmartLinkJobInfo>(
							Arrays.asList(new DKSmartLinkJobInfo[smartLinkJobList
									.size()]));
					Collections.copy(mSmartLinkJobList, smartLinkJobList);
				}
			}
		}
		DKLog.D(TAG, "[addSmartLinkJob] Leave");
	}

	/**
	 * Ids of zero or below are rejected before the database is read. Only the first job with the
	 * given id is removed, and the break right after remove keeps the for-each from continuing
	 * over the changed list.
	 */
	public synchronized void removeSmartLinkJob(final long id) {
		DKLog.D(TAG, "[removeSmartLinkJob] Entry");
		if (id <= 0) {
			DKLog.E(TAG, "[removeSmartLinkJob] invalid id , return");
			return;
		}

		if (mDatabase != null) {
			boolean existedEntry = false;
			final List<DKSmartLinkJobInfo> smartLinkJobList = mDatabase
					.readSmartLinkJobList();

			for (final DKSmartLinkJobInfo job : smartLinkJobList) {
				if (job.getSmartLinkJobId() == id) {
					existedEntry = true;
					DKLog.D(TAG,
							"[removeRegion] find the smart link job, remove it");
					smartLinkJobList.remove(job);
					break;
				}
			}

			if (existedEntry) {
				mDatabase.writeSmartLinkJobList(smartLinkJobList);
				synchronized (LOCK_SMART_LINK) {
					mSmartLinkJobList = new ArrayList<DKSmartLinkJobInfo>(
							Arrays.asList(new DKSmartLinkJobInfo[smartLinkJobList
									.size()]));
					Collections.copy(mSmartLinkJobList, smartLinkJobList);
				}
			}
		}
		DKLog.D(TAG, "[removeSmartLinkJob] Leave");
	}

	/**
	 * Same steps as removeAllSchedule, applied to smart link jobs and their lock.
	 */
	public synchronized void removeAllSmartLinkJob() {
		DKLog.D(TAG, "[removeAllSmartLinkJob] Entry");
		if (mDatabase != null) {
			synchronized (LOCK_SMART_LINK) {
				if (mSmartLinkJobList != null) {
					mSmartLinkJobList = new ArrayList<DKSmartLinkJobInfo>();
				}
				mDatabase.writeSmartLinkJobList(mSmartLinkJobList);
			}
		}
		DKLog.D(TAG, "[removeAllSmartLinkJob] Leave");
	}

	/**
	 * Lazily loads and caches the stored regions using the null-filled copy pattern, and returns
	 * the shared cache.
	 */
	public List<DKRegionInfo> getRegionList() {

		if (mRegionList == null && mDatabase != null) {
			final List<DKRegionInfo> tempList = mDatabase.readRegionList();
			synchronized (LOCK_REGION) {
				mRegionList = new ArrayList<DKRegionInfo>(Arrays.asList(new DKRegionInfo[tempList
						.size()]));
				Collections.copy(mRegionList, tempList);
			}
		}

		return mRegionList;
	}

	/**
	 * Appends the region unless its region id is already stored. Adding an existing id does not
	 * update that region; replaceRegion does.
	 */
	public synchronized void addRegion(final DKRegionInfo info) {
		DKLog.D(TAG, "[addRegion] Entry");
		if (info == null) {
			DKLog.E(TAG, "[addRegion] invalid input, return");
			return;
		}

		if (mDatabase != null) {
			boolean existedEntry = false;
			final List<DKRegionInfo> regionList = mDatabase.readRegionList();

			for (final DKRegionInfo region : regionList) {
				if (region.getRegionId() == info.getRegionId()) {
					existedEntry = true;
					break;
				}
			}

			if (!existedEntry) {
				regionList.add(info);
				mDatabase.writeRegionList(regionList);

				synchronized (LOCK_REGION) {
					mRegionList = new ArrayList<DKRegionInfo>(Arrays.asList(new DKRegionInfo[regionList
							.size()]));
					Collections.copy(mRegionList, regionList);
				}
			}
		}
		DKLog.D(TAG, "[addRegion] Leave");
	}

	/**
	 * Updates only the name, device list and location of the stored region with the same id,
	 * keeping every other field of the stored object. Nothing is written when no stored region
	 * matches.
	 */
	public synchronized void replaceRegion(final DKRegionInfo info) {
		DKLog.D(TAG, "[replaceRegion] Entry");
		if (info == null) {
			DKLog.E(TAG, "[replaceRegion] invalid input, return");
			return;
		}

		if (mDatabase != null) {
			boolean existedEntry = false;
			final List<DKRegionInfo> regionList = mDatabase.readRegionList();

			for (final DKRegionInfo region : regionList) {
				if (region.getRegionId() == info.getRegionId()) {
					region.setRegionName(info.getRegionName());
					region.setDeviceList(info.getDeviceList());
					region.setLocation(info.getLocation());

					existedEntry = true;
					break;
				}
			}

			if (existedEntry) {
				mDatabase.writeRegionList(regionList);
				synchronized (LOCK_REGION) {
					mRegionList = new ArrayList<DKRegionInfo>(Arrays.asList(new DKRegionInfo[regionList
							.size()]));
					Collections.copy(mRegionList, regionList);
				}
			}
		}
		DKLog.D(TAG, "[replaceRegion] Leave");
	}

	/**
	 * Ids of zero or below are rejected. The write and the cache rebuild happen inside the loop,
	 * right before the break, so they occur only when a region was removed.
	 */
	public synchronized void removeRegion(final long id) {
		DKLog.D(TAG, "[removeRegion] Entry");
		if (id <= 0) {
			DKLog.E(TAG, "[removeRegion] invalid id , return");
			return;
		}

		if (mDatabase != null) {
			final List<DKRegionInfo> regionList = mDatabase.readRegionList();

			for (final DKRegionInfo region : regionList) {
				if (region.getRegionId() == id) {
					DKLog.D(TAG,
							"[removeRegion] find the region, remove it");
					regionList.remove(region);
					mDatabase.writeRegionList(regionList);

					synchronized (LOCK_REGION) {
						mRegionList = new ArrayList<DKRegionInfo>(Arrays.asList(new DKRegionInfo[regionList
								.size()]));
						Collections.copy(mRegionList, regionList);
					}
					break;
				}
			}
		}
		DKLog.D(TAG, "[removeRegion] Leave");
	}

	/**
	 * Same steps as removeAllSchedule, applied to regions and their lock.
	 */
	public synchronized void removeAllRegion() {
		DKLog.D(TAG, "[removeAllRegion] Entry");
		if (mDatabase != null) {
			synchronized (LOCK_REGION) {
				if (mRegionList != null) {
					mRegionList = new ArrayList<DKRegionInfo>();
				}
				mDatabase.writeRegionList(mRegionList);
			}
		}
		DKLog.D(TAG, "[removeAllRegion] Leave");
	}

	/**
	 * Lazily loads and caches the stored groups using the null-filled copy pattern, and returns
	 * the shared cache.
	 */
	public List<DKGroupInfo> getGroupList() {

		if (mGroupList == null && mDatabase != null) {
			final List<DKGroupInfo> tempList = mDatabase.readGroupList();
			synchronized (LOCK_GROUP) {
				mGroupList = new ArrayList<DKGroupInfo>(Arrays.asList(new DKGroupInfo[tempList
						.size()]));
				Collections.copy(mGroupList, tempList);
			}
		}

		return mGroupList;
	}

	/**
	 * Appends the group unless its group id is already stored; existing groups are left unchanged.
	 */
	public synchronized void addGroup(final DKGroupInfo info) {
		DKLog.D(TAG, "[addGroup] Entry");
		if (info == null) {
			DKLog.E(TAG, "[addGroup] invalid input, return");
			return;
		}

		if (mDatabase != null) {
			boolean existedEntry = false;
			final List<DKGroupInfo> groupList = mDatabase.readGroupList();

			for (final DKGroupInfo group : groupList) {
				if (group.getGroupId() == info.getGroupId()) {
					existedEntry = true;
					break;
				}
			}

			if (!existedEntry) {
				groupList.add(info);
				mDatabase.writeGroupList(groupList);

				synchronized (LOCK_GROUP) {
					mGroupList = new ArrayList<DKGroupInfo>(Arrays.asList(new DKGroupInfo[groupList
							.size()]));
					Collections.copy(mGroupList, groupList);
				}
			}
		}
		DKLog.D(TAG, "[addGroup] Leave");
	}

	/**
	 * Copies only the name and device list onto the stored group with the same id and writes back
	 * only when one was found.
	 */
	public synchronized void replaceGroup(final DKGroupInfo info) {
		DKLog.D(TAG, "[replaceGroup] Entry");
		if (info == null) {
			DKLog.E(TAG, "[replaceGroup] invalid input, return");
			return;
		}

		if (mDatabase != null) {
			boolean existedEntry = false;
			final List<DKGroupInfo> groupList = mDatabase.readGroupList();

			for (final DKGroupInfo group : groupList) {
				if (group.getGroupId() == info.getGroupId()) {
					group.setGroupName(info.getGroupName());
					group.setDeviceList(info.getDeviceList());

					existedEntry = true;
					break;
				}
			}

			if (existedEntry) {
				mDatabase.writeGroupList(groupList);
				synchronized (LOCK_GROUP) {
					mGroupList = new ArrayList<DKGroupInfo>(Arrays.asList(new DKGroupInfo[groupList
							.size()]));
					Collections.copy(mGroupList, groupList);
				}
			}
		}
		DKLog.D(TAG, "[replaceGroup] Leave");
	}

	/**
	 * Ids of zero or below are rejected. The first group with the id is removed, written back and
	 * cached inside the loop before the break.
	 */
	public synchronized void removeGroup(final long id) {
		DKLog.D(TAG, "[removeGroup] Entry");
		if (id <= 0) {
			DKLog.E(TAG, "[removeGroup] invalid id , return");
			return;
		}

		if (mDatabase != null) {
			final List<DKGroupInfo> groupList = mDatabase.readGroupList();

			for (final DKGroupInfo group : groupList) {
				if (group.getGroupId() == id) {
					DKLog.D(TAG,
							"[removeRegion] find the group, remove it");
					groupList.remove(group);
					mDatabase.writeGroupList(groupList);

					synchronized (LOCK_GROUP) {
						mGroupList = new ArrayList<DKGroupInfo>(Arrays.asList(new DKGroupInfo[groupList
								.size()]));
						Collections.copy(mGroupList, groupList);
					}
					break;
				}
			}
		}
		DKLog.D(TAG, "[removeGroup] Leave");
	}

	/**
	 * Same steps as removeAllSchedule, applied to groups and their lock.
	 */
	public synchronized void removeAllGroup() {
		DKLog.D(TAG, "[removeAllGroup] Entry");
		if (mDatabase != null) {
			synchronized (LOCK_GROUP) {
				if (mGroupList != null) {
					mGroupList = new ArrayList<DKGroupInfo>();
				}
				mDatabase.writeGroupList(mGroupList);
			}
		}
		DKLog.D(TAG, "[removeAllGroup] Leave");
	}

	/**
	 * Unlike the other lazy getters, this one reads the database while holding the user lock, so
	 * the load and the cache swap happen as one step with respect to other holders of that lock.
	 */
	public List<DKUserInfo> getUserList() {

		if (mUserList == null && mDatabase != null) {
			synchronized (LOCK_USER_LIST) {
				final List<DKUserInfo> tempList = mDatabase.readUserList();
				mUserList = new ArrayList<DKUserInfo>(Arrays.asList(new DKUserInfo[tempList.size()]));
				Collections.copy(mUserList, tempList);
			}
		}

		return mUserList;
	}

	/**
	 * Appends the user unless the user id is already stored. The append, the write and the cache
	 * rebuild all happen inside the user lock.
	 */
	public synchronized void addUser(final DKUserInfo info) {
		DKLog.D(TAG, "[addUser] Entry");
		if (info == null) {
			DKLog.E(TAG, "[addUser] invalid input, return");
			return;
		}

		if (mDatabase != null) {
			boolean existedEntry = false;
			final List<DKUserInfo> userList = mDatabase.readUserList();

			for (final DKUserInfo group : userList) {
				if (group.getUserId() == info.getUserId()) {
					existedEntry = true;
					break;
				}
			}

			if (!existedEntry) {
				synchronized (LOCK_USER_LIST) {
					userList.add(info);
					mDatabase.writeUserList(userList);					
					mUserList = new ArrayList<DKUserInfo>(Arrays.asList(new DKUserInfo[userList.size()]));
					Collections.copy(mUserList, userList);
				}
			}
		}
		DKLog.D(TAG, "[addUser] Leave");
	}

	/**
	 * Ids of zero or below are rejected. The read, the first-match removal, the write and the
	 * cache rebuild all happen under the user lock, and the break follows the remove at once.
	 */
	public synchronized void removeUser(final long id) {
		DKLog.D(TAG, "[removeUser] Entry");
		if (id <= 0) {
			DKLog.E(TAG, "[removeUser] invalid id , return");
			return;
		}

		if (mDatabase != null) {
			synchronized (LOCK_USER_LIST) {
				final List<DKUserInfo> userList = mDatabase.readUserList();

				for (final DKUserInfo user : userList) {
					if (user.getUserId() == id) {
						DKLog.D(TAG,
								"[removeUser] find the user, remove it");
						userList.remove(user);
						mDatabase.writeUserList(userList);
						mUserList = new ArrayList<DKUserInfo>(Arrays.asList(new DKUserInfo[userList.size()]));
						Collections.copy(mUserList, userList);
						break;
					}
				}
			}
		}
		DKLog.D(TAG, "[removeUser] Leave");
	}

	/**
	 * Same steps as removeAllSchedule, applied to users and their lock.
	 */
	public synchronized void removeAllUser() {
		DKLog.D(TAG, "[removeAllUser] Entry");
		if (mDatabase != null) {
			synchronized (LOCK_USER_LIST) {
				if (mUserList != null) {
					mUserList = new ArrayList<DKUserInfo>();
				}
				mDatabase.writeUserList(mUserList);
			}
		}
		DKLog.D(TAG, "[removeAllUser] Leave");
	}

	/**
	 * Lazily loads and caches the stored guest permissions using the null-filled copy pattern.
	 */
	public List<DKSharePermissionInfo> getGuestPermissionList() {

		if (mGuestPermissionList == null && mDatabase != null) {
			final List<DKSharePermissionInfo> tempList = mDatabase.readGuestPermissionList();
			synchronized (LOCK_GUEST_PERMISSION) {
				mGuestPermissionList = new ArrayList<DKSharePermissionInfo>(Arrays.asList(new DKSharePermissionInfo[tempList.size()]));
				Collections.copy(mGuestPermissionList, tempList);
			}
		}

		return mGuestPermissionList;
	}

	/**
	 * Upserts by the pair of shared object id and shared permission object id. A match is
	 * overwritten in place at the same index; otherwise the entry is appended. The list is written
	 * and the cache rebuilt in both cases.
	 */
	public synchronized void addGuestPermission(final DKSharePermissionInfo info) {
		DKLog.D(TAG, "[addGuestPermission] Entry");
		if (info == null) {
			DKLog.E(TAG, "[addGuestPermission] invalid input, return");
			return;
		}

		if (mDatabase != null) {
			int index = -1;
			final List<DKSharePermissionInfo> guestPermissionList = mDatabase.readGuestPermissionList();

			if (guestPermissionList != null && guestPermissionList.size() > 0) {
				for (int i = 0; i < guestPermissionList.size(); i++) {
					DKSharePermissionInfo permission = guestPermissionList.get(i);
					if (permission.getSharedObjectId() == info.getSharedObjectId() && permission.getSharedPermissionObjectId() == info.getSharedPermissionObjectId()) {
						index = i;
						break;
					}
				}
			}

			// An index of -1 means no stored entry had both ids. For example, with entries (5, 1)
			// and (5, 2), adding (5, 2) replaces index 1, while adding (5, 3) appends.
			if (index >= 0) {
				guestPermissionList.set(index, info);
			} else {
				guestPermissionList.add(info);
			}

			mDatabase.writeGuestPermissionList(guestPermissionList);
			
			synchronized (LOCK_GUEST_PERMISSION) {
				mGuestPermissionList = new ArrayList<DKSharePermissionInfo>(Arrays.asList(new DKSharePermissionInfo[guestPermissionList.size()]));
				Collections.copy(mGuestPermissionList, guestPermissionList);
			}
		}
		DKLog.D(TAG, "[addGuestPermission] Leave");
	}

	/**
	 * Matches on shared object id alone and removes only the first such entry. With entries (5, 1)
	 * and (5, 2), removing 5 deletes (5, 1) and keeps (5, 2).
	 */
	public synchronized void removeGuestPermission(final long id) {
		DKLog.D(TAG, "[removeGuestPermission] Entry");
		if (id <= 0) {
			DKLog.E(TAG, "[removeGuestPermission] invalid id , return");
			return;
		}

		if (mDatabase != null) {
			final List<DKSharePermissionInfo> guestPermissionList = mDatabase.readGuestPermissionList();

			for (final DKSharePermissionInfo permission : guestPermissionList) {
				if (permission.getSharedObjectId() == id) {
					DKLog.D(TAG,
							"[removeGuestPermission] find the user, remove it");
					guestPermissionList.remove(permission);
					mDatabase.writeGuestPermissionList(guestPermissionList);

					synchronized (LOCK_GUEST_PERMISSION) {
						mGuestPermissionList = new ArrayList<DKSharePermissionInfo>(Arrays.asList(new DKSharePermissionInfo[guestPermissionList.size()]));
						Collections.copy(mGuestPermissionList, guestPermissionList);
					}
					break;
				}
			}
		}
		DKLog.D(TAG, "[removeGuestPermission] Leave");
	}

	/**
	 * Same steps as removeAllSchedule, applied to guest permissions and their lock.
	 */
	public synchronized void removeAllGuestPermission() {
		DKLog.D(TAG, "[removeAllGuestPermission] Entry");
		if (mDatabase != null) {
			synchronized (LOCK_GUEST_PERMISSION) {
				if (mGuestPermissionList != null) {
					mGuestPermissionList = new ArrayList<DKSharePermissionInfo>();
				}
				mDatabase.writeGuestPermissionList(mGuestPermissionList);
			}
		}
		DKLog.D(TAG, "[removeAllGuestPermission] Leave");
	}

	/**
	 * Lazily loads and caches the stored sharer permissions with the same copy pattern as the
	 * guest list.
	 */
	public List<DKSharePermissionInfo> getSharerPermissionList() {

		if (mSharerPermissionList == null && mDatabase != null) {
			final List<DKSharePermissionInfo> tempList = mDatabase.readSharerPermissionList();
			synchronized (LOCK_SHARER_PERMISSION) {
				mSharerPermissionList = new ArrayList<DKSharePermissionInfo>(Arrays.asList(new DKSharePermissionInfo[tempList.size()]));
				Collections.copy(mSharerPermissionList, tempList);
			}
		}

		return mSharerPermissionList;
	}

	/**
	 * Upserts by the same two-id key as addGuestPermission, but on the sharer list.
	 */
	public synchronized void addSharerPermission(final DKSharePermissionInfo info) {
		DKLog.D(TAG, "[addSharerPermission] Entry");
		if (info == null) {
			DKLog.E(TAG, "[addSharerPermission] invalid input, return");
			return;
		}

		if (mDatabase != null) {
			int index = -1;
			final List<DKSharePermissionInfo> sharerPermissionList = mDatabase.readSharerPermissionList();

			if (sharerPermissionList != null && sharerPermissionList.size() > 0) {
				for (int i = 0; i < sharerPermissionList.size(); i++) {
					DKSharePermissionInfo permission = sharerPermissionList.get(i);
					if (permission.getSharedObjectId() == info.getSharedObjectId() && permission.getSharedPermissionObjectId() == info.getSharedPermissionObjectId()) {
						index = i;
						break;
					}
				}
			}

			if (index >= 0) {
				sharerPermissionList.set(index, info);
			} else {
				sharerPermissionList.add(info);
			}

			mDatabase.writeSharerPermissionList(sharerPermissionList);
			
			synchronized (LOCK_SHARER_PERMISSION) {
				mSharerPermissionList = new ArrayList<DKSharePermissionInfo>(Arrays.asList(new DKSharePermissionInfo[sharerPermissionList.size()]));
				Collections.copy(mSharerPermissionList, sharerPermissionList);
			}
		}
		DKLog.D(TAG, "[addSharerPermission] Leave");
	}

	/**
	 * Removes only the first sharer permission whose shared object id matches; the second id is
	 * ignored.
	 */
	public synchronized void removeSharerPermission(final long id) {
		DKLog.D(TAG, "[removeSharerPermission] Entry");
		if (id <= 0) {
			DKLog.E(TAG, "[removeSharerPermission] invalid id , return");
			return;
		}

		if (mDatabase != null) {
			final List<DKSharePermissionInfo> sharerPermissionList = mDatabase.readSharerPermissionList();

			for (final DKSharePermissionInfo permission : sharerPermissionList) {
				if (permission.getSharedObjectId() == id) {
					DKLog.D(TAG,
							"[removeSharerPermission] find the user, remove it");
					sharerPermissionList.remove(permission);
					mDatabase.writeSharerPermissionList(sharerPermissionList);

					synchronized (LOCK_SHARER_PERMISSION) {
						mSharerPermissionList = new ArrayList<DKSharePermissionInfo>(Arrays.asList(new DKSharePermissionInfo[sharerPermissionList.size()]));
						Collections.copy(mSharerPermissionList, sharerPermissionList);
					}
					break;
				}
			}
		}
		DKLog.D(TAG, "[removeSharerPermission] Leave");
	}

	/**
	 * Same steps as removeAllSchedule, applied to sharer permissions and their lock.
	 */
	public synchronized void removeAllSharerPermission() {
		DKLog.D(TAG, "[removeAllSharerPermission] Entry");
		if (mDatabase != null) {
			synchronized (LOCK_SHARER_PERMISSION) {
				if (mSharerPermissionList != null) {
					mSharerPermissionList = new ArrayList<DKSharePermissionInfo>();
				}
				mDatabase.writeSharerPermissionList(mSharerPermissionList);
			}
		}
		DKLog.D(TAG, "[removeAllSharerPermission] Leave");
	}

	/**
	 * Turns the stored peripherals back into their ids and skips null entries. It always returns a
	 * new list, which is empty when nothing is set.
	 */
	public List<Integer> getBleControlList() {
		List<Integer> result = new ArrayList<Integer>();

		synchronized (LOCK_BLE_CONTROL_LIST) {
			if (mBleControlList != null && mBleControlList.size() > 0) {
				for (final DKPeripheralInfo item : mBleControlList) {
					if (item != null) {
						result.add(item.getPeripheralId());
					}
				}
			}
		}

		return result;
	}

	/**
	 * Resolves each id to a peripheral through DKDeviceManager and drops ids that do not resolve.
	 * For input 3, 7 and 9 where only 3 and 9 resolve, two peripherals are stored and
	 * getBleControlList returns their ids.
	 */
	public synchronized void setBleControlList(List<Integer> mBleControlList) {
		List<DKPeripheralInfo> result = new ArrayList<DKPeripheralInfo>();

		if (mBleControlList != null && mBleControlList.size() > 0) {
			for (final Integer item : mBleControlList) {
				DKPeripheralInfo peripheral = DKDeviceManager.getInstance().getPeripheralById(item);
				if (peripheral != null) {
					result.add(peripheral);
				}
			}
		}

		// An empty result is stored as null, the same state as never having set the list.
		if (result.size() == 0) {
			result = null;
		}

		synchronized (LOCK_BLE_CONTROL_LIST) {
			// The class-qualified name is needed because the parameter has the same name as the
			// static field and would hide it.
			InformationManager.mBleControlList = result;
		}
	}

	/**
	 * Returns the versionName from the package manager for this context's own package. It returns
	 * an empty string when the context is null or the package lookup throws.
	 */
	public String getAppVersion() {
		String version = "";
		if (mContext == null) {
			DKLog.E(TAG, "[getAppVersion] Context is null, return.");
			return version;
		}

		try {
			version = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			ErrorLogger.logException(e);
		}
		DKLog.D(TAG, "[getAppVersion] version = " + version);
		return version;
	}

	/**
	 * Checks the widget flag stored for the current user. A NotInitializedException is logged and
	 * treated as having no user, so the result is false, as it is when no database is set.
	 */
	public boolean isEnableWidgetControl() {
		DKUserInfo currentUser = null;
		try {
			currentUser = UserInformationController.getInstance()
					.getCurrentUser();
		} catch (NotInitializedException e) {
			ErrorLogger.logException(e);
		}
		return mDatabase != null && currentUser != null && mDatabase.isWidgetEnable(currentUser.getUserId());
	}

	/**
	 * Writes the enable flag and member list for the current user. It then pushes a
	 * WIDGET_MEMBER_UPDATE event, even when there is no current user and nothing was written. A
	 * NotInitializedException skips both the write and the event.
	 */
	public void enableWidgetControl(boolean enable, final List<DKWidgetMemberInfo> members) {
		DKLog.D(TAG, "[addWidgetControlList] Entry");
		if (mDatabase != null) {

			final List<DKWidgetMemberInfo> newList = members;
			try {
				DKUserInfo currentUser = UserInformationController.getInstance().getCurrentUser();
				if (currentUser != null) {
					mDatabase.writeWidgetMemberList(currentUser.getUserId(), enable, newList);
					synchronized (LOCK_WIDGET) {
						// The cache holds the caller's list reference itself, not a copy.
						mWidgetControlList = newList;
					}
				}
				
				DKLog.D(TAG, "[addWidgetControlList] WIDGET_MEMBER_UPDATE");					
				EventHandler.getInstance().pushEventQueue(EventType.WIDGET_MEMBER_UPDATE, 0L, null);
			} catch (NotInitializedException e) {
				ErrorLogger.logException(e);
			}
		}
		DKLog.D(TAG, "[addWidgetControlList] Leave");
	}

	/**
	 * Lazily loads the widget members stored for the current user. The cache stays null when there
	 * is no database, no current user or no stored list.
	 */
	public List<DKWidgetMemberInfo> getWidgetControlList() {

		if (mWidgetControlList == null && mDatabase != null) {
			DKUserInfo currentUser = null;
			try {
				currentUser = UserInformationController.getInstance().getCurrentUser();
			} catch (NotInitializedException e) {
				ErrorLogger.logException(e);
			}
			
			if (currentUser != null) {
				final List<DKWidgetMemberInfo> tempList = mDatabase.readWidgetMemberList(currentUser.getUserId());
				if (tempList != null) {
					synchronized (LOCK_WIDGET) {
						mWidgetControlList = new ArrayList<DKWidgetMemberInfo>(Arrays.asList(new DKWidgetMemberInfo[tempList.size()]));
						Collections.copy(mWidgetControlList, tempList);
					}
				}
			}
		}

		return mWidgetControlList;
	}

	/**
	 * Finds the first stored external schedule for the peripheral id and returns a clone, so
	 * changes made by the caller do not alter the object in the list read from the database. It
	 * returns null when nothing matches or no database is set.
	 */
	public DKExternalScheduleInfo getExternalSchedule(final int deviceId) {
		if (mDatabase != null) {
			final List<DKExternalScheduleInfo> externalScheduleList = mDatabase.readExternalScheduleList();
			if (externalScheduleList != null) {
				for (DKExternalScheduleInfo schedule : externalScheduleList) {
					if (schedule.getPeripheralId() == deviceId) {
						return schedule.clone();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Upserts by peripheral id: a stored schedule for the same peripheral is replaced at its
	 * index, otherwise the new one is appended. This kind has no in-memory cache, so only the
	 * database write is guarded by the lock.
	 */
	public synchronized void addExternalSchedule(final DKExternalScheduleInfo schedule) {
		DKLog.D(TAG, "[addExternalSchedule] Entry");
		if (schedule == null) {
			DKLog.E(TAG, "[addExternalSchedule] invalid input, return");
			return;
		}

		if (mDatabase != null) {
			int index = -1;
			final List<DKExternalScheduleInfo> externalScheduleList = mDatabase.readExternalScheduleList();

			if (externalScheduleList != null && externalScheduleList.size() > 0) {
				for (int i = 0; i < externalScheduleList.size(); i++) {
					DKExternalScheduleInfo permission = externalScheduleList.get(i);
					if (permission.getPeripheralId() == schedule.getPeripheralId()) {
						index = i;
						break;
					}
				}
			}

			if (index >= 0) {
				externalScheduleList.set(index, schedule);
			} else {
				externalScheduleList.add(schedule);
			}

			synchronized (LOCK_EXTERNAL_SCHEDULE) {
				mDatabase.writeExternalScheduleList(externalScheduleList);
			}
		}
		DKLog.D(TAG, "[addExternalSchedule] Leave");
	}

	/**
	 * Set the offset so that getSystemTimeMillis tracks a reference clock instead of the device
	 * clock.
	 */
	public void setSystemTimeOffset(final long systemTimeOffset) {
		InformationManager.mSystemTimeOffset = systemTimeOffset;
	}

	/**
	 * For a current time of 1,000,000 and an offset of -500, this returns 999,500.
	 */
	public long getSystemTimeMillis() {
		return (System.currentTimeMillis() + mSystemTimeOffset);
	}

	/**
	 * Returns an empty map when no database is set or nothing is stored, so callers never receive
	 * null.
	 */
	public SparseArray<SparseArray<DKPeripheralMajorInfo>> getContainerData() {
		if (mDatabase == null) {
			return new SparseArray<SparseArray<DKPeripheralMajorInfo>>(); 
		}
		
		SparseArray<SparseArray<DKPeripheralMajorInfo>> existingArray = mDatabase.readContainerMap();
		
		if (existingArray == null) {
			return new SparseArray<SparseArray<DKPeripheralMajorInfo>>();
		}
		
		// SparseArray.clone copies only the outer map; the inner SparseArray values are the same
		// objects the database read returned.
		return existingArray.clone();
	}

	/**
	 * Passes the map straight to the database and does nothing when no database is set; nothing is
	 * cached.
	 */
	public void setContainerData(SparseArray<SparseArray<DKPeripheralMajorInfo>> containerData) {
		if (mDatabase != null) {
			mDatabase.writeContainerMap(containerData);
		}
	}

	/**
	 * Accepts only strictly newer timestamps and records them. With last 10.0, a call with 12.5
	 * returns true and stores 12.5, and a second call with 12.5 returns false because equal does
	 * not count as newer.
	 */
	public synchronized boolean updatePeripheral(final double timeStamp) {
		boolean canUpdate = false;
		if (timeStamp > lastPeripheralUpdate) {
			lastPeripheralUpdate = timeStamp;
			canUpdate = true;
		} else {
			DKLog.D(TAG, "updatePeripheral:  old time=" + lastPeripheralUpdate + " / new time=" + timeStamp);
		}
		
		return canUpdate;
	}

	/**
	 * Read without the instance lock, so it may race with a concurrent updatePeripheral.
	 */
	public double getLastPeripheralUpdate() {
		return lastPeripheralUpdate;
	}
}
