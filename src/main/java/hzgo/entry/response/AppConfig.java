/*
 * Models the app's configuration response as three nested groups plus a ServiceTeams string. The
 * groups hold storage access settings, share-message content, and version and update details, all
 * reached through plain getters and setters. The top-level class and each nested class override
 * toString, so printing an AppConfig includes every nested value, and a group that was never set
 * prints as null. No value is checked or defaulted here beyond Java's own field defaults.
 */
package hzgo.entry.response;

import com.galdalia.dgk.net.net.common.BasicResponse;

public class AppConfig extends BasicResponse {

	/**
	 * Each field has the same name as its type. Java keeps type names and variable names apart, so
	 * statements such as OssConfig = ossConfig assign the field. The qualified AppConfig.OssConfig
	 * in the signatures names the nested type.
	 */
	private OssConfig OssConfig;
	private SharaConfig SharaConfig;
	private VersionConfig VersionConfig;
	/**
	 * Held as one raw string; nothing here splits or parses it.
	 */
	private String ServiceTeams;

	public AppConfig.OssConfig getOssConfig() {
		return OssConfig;
	}

	public void setOssConfig(AppConfig.OssConfig ossConfig) {
		OssConfig = ossConfig;
	}

	public AppConfig.SharaConfig getSharaConfig() {
		return SharaConfig;
	}

	public void setSharaConfig(AppConfig.SharaConfig sharaConfig) {
		SharaConfig = sharaConfig;
	}

	public AppConfig.VersionConfig getVersionConfig() {
		return VersionConfig;
	}

	public void setVersionConfig(AppConfig.VersionConfig versionConfig) {
		VersionConfig = versionConfig;
	}

	public String getServiceTeams() {
		return ServiceTeams;
	}

	public void setServiceTeams(String serviceTeams) {
		ServiceTeams = serviceTeams;
	}

	@Override
	public String toString() {
		// Nested groups are appended through their own toString, so their fields appear inline.
		// ServiceTeams is the only top-level value wrapped in quotes.
		return "AppConfig{" +
				"OssConfig=" + OssConfig +
				", SharaConfig=" + SharaConfig +
				", VersionConfig=" + VersionConfig +
				", ServiceTeams='" + ServiceTeams + '\'' +
				'}';
	}

	/**
	 * Update details kept as given: three version and message strings, a link, and an int flag. No
	 * version comparison happens in this class.
	 */
	public static class VersionConfig {
		private String LatestVersion;
		private String PretendVersion;
		/**
		 * An int, so it reads 0 when never set, while the string fields stay null.
		 */
		private int CompelUpdate;
		private String UpdateMsg;
		private String UpdateUrl;
		public String getLatestVersion() {
			return LatestVersion;
		}
		public void setLatestVersion(String latestVersion) {
			LatestVersion = latestVersion;
		}
		public String getPretendVersion() {
			return PretendVersion;
		}
		public void setPretendVersion(String pretendVersion) {
			PretendVersion = pretendVersion;
		}
		public int getCompelUpdate() {
			return CompelUpdate;
		}
		public void setCompelUpdate(int compelUpdate) {
			CompelUpdate = compelUpdate;
		}
		public String getUpdateMsg() {
			return UpdateMsg;
		}
		public void setUpdateMsg(String updateMsg) {
			UpdateMsg = updateMsg;
		}
		public String getUpdateUrl() {
			return UpdateUrl;
		}
		public void setUpdateUrl(String updateUrl) {
			UpdateUrl = updateUrl;
		}
		@Override
		public String toString() {
			return "VersionConfig{" +
					"LatestVersion='" + LatestVersion + '\'' +
					", PretendVersion='" + PretendVersion + '\'' +
					", CompelUpdate=" + CompelUpdate +
					", UpdateMsg='" + UpdateMsg + '\'' +
					", UpdateUrl='" + UpdateUrl + '\'' +
					'}';
		}
		
		
	}

	/**
	 * Share content made of a title, body text, link and logo. Accessor names follow the field
	 * names exactly, so the title uses getAppSharaTitle while the other three use the AppShare
	 * prefix.
	 */
	public static class SharaConfig {
		private String AppSharaTitle;
		private String AppShareContent;
		private String AppShareUrl;
		private String AppShareLogo;

		public String getAppSharaTitle() {
			return AppSharaTitle;
		}

		public void setAppSharaTitle(String appSharaTitle) {
			AppSharaTitle = appSharaTitle;
		}

		public String getAppShareContent() {
			return AppShareContent;
		}

		public void setAppShareContent(String appShareContent) {
			AppShareContent = appShareContent;
		}

		public String getAppShareUrl() {
			return AppShareUrl;
		}

		public void setAppShareUrl(String appShareUrl) {
			AppShareUrl = appShareUrl;
		}

		public String getAppShareLogo() {
			return AppShareLogo;
		}

		public void setAppShareLogo(String appShareLogo) {
			AppShareLogo = appShareLogo;
		}

		@Override
		public String toString() {
			return "SharaConfig{" +
					"AppSharaTitle='" + AppSharaTitle + '\'' +
					", AppShareContent='" + AppShareContent + '\'' +
					", AppShareUrl='" + AppShareUrl + '\'' +
					", AppShareLogo='" + AppShareLogo + '\'' +
					'}';
		}
	}

	/**
	 * Access and secret key, endpoint and bucket name, all stored as plain strings with no checks.
	 */
	public static class OssConfig {
		private String AccessKey;
		private String SecretKey;
		private String EndPoint;
		private String BucketName;
		public String getAccessKey() {
			return AccessKey;
		}
		public void setAccessKey(String accessKey) {
			AccessKey = accessKey;
		}
		public String getSecretKey() {
			return SecretKey;
		}
		public void setSecretKey(String secretKey) {
			SecretKey = secretKey;
		}
		public String getEndPoint() {
			return EndPoint;
		}
		public void setEndPoint(String endPoint) {
			EndPoint = endPoint;
		}
		public String getBucketName() {
			return BucketName;
		}
		public void setBucketName(String bucketName) {
			BucketName = bucketName;
		}
		@Override
		public String toString() {
			return "OssConfig{" +
					"AccessKey='" + AccessKey + '\'' +
					", SecretKey='" + SecretKey + '\'' +
					", EndPoint='" + EndPoint + '\'' +
					", BucketName='" + BucketName + '\'' +
					'}';
		}
		
	}

}
