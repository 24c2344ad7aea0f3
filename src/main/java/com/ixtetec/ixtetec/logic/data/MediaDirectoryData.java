/*
 * Groups media files under one directory name, keeping a representative first file, a count and
 * the full list side by side.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.List;

public class MediaDirectoryData {

	private String directoryName;
	
	private MediaFileData firstOne;
	
	/**
	 * The count is passed in separately and is not derived from medias, so the caller must keep
	 * the two in step, for example when a setter replaces the list.
	 */
	private int mediasCount;
	
	private List<MediaFileData> medias;


	/**
	 * The list is stored as given, so later changes the caller makes to it show through getMedias.
	 */
	public MediaDirectoryData(String directoryName, MediaFileData firstOnePath, int mediasCount, List<MediaFileData> medias) {
		this.directoryName = directoryName;
		this.firstOne = firstOnePath;
		this.mediasCount = mediasCount;
		this.medias = medias;
	}
	
	public String getDirectoryName() {
		return directoryName;
	}

	public void setDirectoryName(String directoryName) {
		this.directoryName = directoryName;
	}

	public MediaFileData getFirstOne() {
		return firstOne;
	}

	public void setFirstOne(MediaFileData firstOnePath) {
		this.firstOne = firstOnePath;
	}

	public int getMediasCount() {
		return mediasCount;
	}

	public void setMediasCount(int mediasCount) {
		this.mediasCount = mediasCount;
	}

	public List<MediaFileData> getMedias() {
		return medias;
	}

	public void setMedias(List<MediaFileData> medias) {
		this.medias = medias;
	}

}
