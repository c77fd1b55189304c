package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Each mode's progress, kept in that mode's RecordStore as one record: the count of unlocked
 * levels, the count of levels, then each level's attempts and best time in seconds. An empty
 * store is a new game: level 1 open and every level at 1 attempt.
 */
final class ProgressStore
{
	String recordStoreNames[] = {"WarmUp", "DotsToDots", "DoubleTrouble", "DeadlyDots", "TimeTrouble", "WarmUpTimer"};
	/**
	 * Best completion time in seconds of each level of each mode; only completed levels have one.
	 */
	int bestTimes[][] = new int[6][];

	private StartMidlet midlet;

	ProgressStore(StartMidlet midlet)
	{
		this.midlet = midlet;
	}

	/**
	 * Reads the current mode's store into levelsUnlocked, levelAttempts and bestTimes.
	 */
	final void loadGridData()
	{
		int mode = midlet.currentMode;
		int count = midlet.levelCounts[mode];
		midlet.levelsUnlocked[mode] = 1;
		midlet.levelAttempts[mode] = new int[count];
		bestTimes[mode] = new int[count];
		for (int i = 0; i < count; i++)
		{
			midlet.levelAttempts[mode][i] = 1;
		}
		try
		{
			RecordStore store = RecordStore.openRecordStore(recordStoreNames[mode], true);
			RecordEnumeration records = store.enumerateRecords(null, null, false);
			if (records.hasNextElement())
			{
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(records.nextRecord()));
				midlet.levelsUnlocked[mode] = in.readInt();
				int saved = in.readInt();
				for (int i = 0; i < saved && i < count; i++)
				{
					midlet.levelAttempts[mode][i] = in.readInt();
					bestTimes[mode][i] = in.readInt();
				}
			}
			store.closeRecordStore();
		}
		catch (Exception ex)
		{
			System.out.println("Problem in loadGridData=" + ex);
		}
	}

	/**
	 * Writes the current mode's progress over its record, or adds the record to an empty store.
	 */
	final void save()
	{
		int mode = midlet.currentMode;
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(midlet.levelsUnlocked[mode]);
			out.writeInt(bestTimes[mode].length);
			for (int i = 0; i < bestTimes[mode].length; i++)
			{
				out.writeInt(midlet.levelAttempts[mode][i]);
				out.writeInt(bestTimes[mode][i]);
			}
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(recordStoreNames[mode], true);
			RecordEnumeration records = store.enumerateRecords(null, null, false);
			if (records.hasNextElement())
			{
				store.setRecord(records.nextRecordId(), data, 0, data.length);
			}
			else
			{
				store.addRecord(data, 0, data.length);
			}
			store.closeRecordStore();
		}
		catch (Exception ex)
		{
			System.out.println("Problem in save=" + ex);
		}
	}
}
