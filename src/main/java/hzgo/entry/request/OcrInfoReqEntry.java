/*
 * Adds a nested OcrInfo with two public String fields; OcrInfo starts as null.
 */
package hzgo.entry.request;

import hzgo.entry.BaseReqEntry;

public class OcrInfoReqEntry extends BaseReqEntry{
    public OcrInfo OcrInfo ;
    public static class OcrInfo{
        public String  UrlBackcard;
        public String UrlFrontcard;
    }
}
