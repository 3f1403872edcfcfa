/*
 * Extends the base request with one MobileInfo object that holds four int values. The reference is
 * null until setMobileInfo is called, and each int inside MobileInfo defaults to 0 until its own
 * setter runs.
 */
package hzgo.entry.request;

import hzgo.entry.BaseReqEntry;

public class AssessPhoneReqEntry extends BaseReqEntry {
    private MobileInfo MobileInfo;

    public MobileInfo getMobileInfo() {
        return MobileInfo;
    }

    public void setMobileInfo(MobileInfo MobileInfo) {
        this.MobileInfo = MobileInfo ;
    }

    /**
     * Declared static, so it can be created without an enclosing request instance. Its setters
     * accept any int with no range check.
     */
    public static class MobileInfo {
        private int Frame ;
        private int Glass ;
        private int Screen;
        private int Repair ;

        public int getFrame() {
            return Frame ;
        }

        public void setFrame(int Frame) {
            this.Frame = Frame ;
        }

        public int getGlass() {
            return Glass ;
        }

        public void setGlass(int Glass) {
            this.Glass = Glass ;
        }

        public int getScreen() {
            return Screen;
        }

        public void setScreen(int screen) {
            Screen = screen;
        }

        public int getRepair() {
            return Repair ;
        }

        public void setRepair(int Repair) {
            this.Repair = Repair ;
        }
    }
}
