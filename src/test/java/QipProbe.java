// temporary probe of the qa-im-pages helper; deleted before the report
public class QipProbe extends Run {
    @org.junit.Before
    public void qipLog() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.alsavo.base.DDBuildConfig.DEBUG = true;
    }
}
