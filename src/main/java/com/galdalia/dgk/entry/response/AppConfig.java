/*
 * Groups app-wide settings into three nested holders, plus a ServiceTeams string. OssConfig holds
 * four strings, SharaConfig holds four share strings, and VersionConfig holds version and update
 * values. Callers read a section through its getter and then read the field inside it. A section
 * is null until its setter runs, so check it before reading its fields. The class extends
 * BasicResponse and adds nothing beyond accessors.
 */
package com.galdalia.dgk.entry.response;

import com.galdalia.dgk.net.net.common.BasicResponse;

public class AppConfig extends BasicResponse{

    /**
     * Each of these three fields has the same name as its nested type. Java picks the type or the
     * field from context, so inside this class a bare name in an expression means the field. A
     * static member of the nested type would then need qualification such as AppConfig.OssConfig.
     */
    private OssConfig OssConfig;
    private SharaConfig SharaConfig;
    private VersionConfig VersionConfig;
    private String ServiceTeams;

    public OssConfig getOssConfig() {
        return OssConfig;
    }

    public void setOssConfig(OssConfig ossConfig) {
        OssConfig = ossConfig;
    }

    public SharaConfig getSharaConfig() {
        return SharaConfig;
    }

    public void setSharaConfig(SharaConfig sharaConfig) {
        SharaConfig = sharaConfig;
    }

    public VersionConfig getVersionConfig() {
        return VersionConfig;
    }

    public void setVersionConfig(VersionConfig versionConfig) {
        VersionConfig = versionConfig;
    }

    public String getServiceTeams() {
        return ServiceTeams;
    }

    public void setServiceTeams(String serviceTeams) {
        ServiceTeams = serviceTeams;
    }

    /**
     * The nested classes are static, so new AppConfig.OssConfig() works without an enclosing
     * AppConfig instance.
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
    }

    /**
     * Spelling is mixed here: the title field and its accessors use Shara, while the other three
     * use Share. Code that looks these up by name must match each spelling exactly.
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
    }

    public static class VersionConfig {

        private String LatestVersion;
        private String PretendVersion;
        /**
         * CompelUpdate is an int while the version fields are strings. This class does not compare
         * versions or interpret the number, so both are left to callers.
         */
        private int CompelUpdate;
        private String UpdateMsg;
        private String UpdateUrl;
        private String MarketPass;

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

        public String getMarketPass() {
            return MarketPass;
        }

        public void setMarketPass(String marketPass) {
            MarketPass = marketPass;
        }
    }
}
