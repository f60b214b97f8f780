// Stand-in for appcompat's action menu presenter: d() shows the overflow menu; there is none here, so it reports false.
package androidx.appcompat.widget;

public class p_2 {
    public boolean d() {
        return false;
    }
}
