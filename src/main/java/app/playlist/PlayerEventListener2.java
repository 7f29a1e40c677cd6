package app.playlist;

import com.obredex.tvstudio.StartupActivity;

import java.util.List;

/* Ends the startup screen when its player fails or reaches state 4. */
public final class PlayerEventListener2 implements i0.M_2 {
    /**
     * Only F and e act; every other callback does nothing.
     */
    public final StartupActivity activity;

    public PlayerEventListener2(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void A(i0.J_2 value) {
    }

    @Override
    public final void B(int value, boolean flag) {
    }

    @Override
    public final void C(i0.D_2 value) {
    }

    @Override
    public final void D(int value, boolean flag) {
    }

    @Override
    public final void E(float value) {
    }

    @Override
    public final void F(i0.I error) {
        // F ends startup with true. q also receives an error but leaves the screen as it is.
        int defaultValue = StartupActivity.defaultValue;
        this.activity.finishStartup(true);
    }

    @Override
    public final void G(boolean flag) {
    }

    @Override
    public final void a(int value) {
    }

    @Override
    public final void b(i0.Z_2 value) {
    }

    @Override
    public final void e(int state) {
        // Only state 4 ends startup, with false. Other states are ignored.
        if (state == 4) {
            StartupActivity activity = this.activity;
            int defaultValue = StartupActivity.defaultValue;
            activity.finishStartup(false);
        }
    }

    @Override
    public final void f(int value) {
    }

    @Override
    public final void j(k0.c_2 value) {
    }

    @Override
    public final void k(i0.F_2 value) {
    }

    @Override
    public final void l(boolean flag) {
    }

    @Override
    public final void m(i0.A_2 value, int reason) {
    }

    @Override
    public final void n(int first, int second) {
    }

    @Override
    public final void o(int value) {
    }

    @Override
    public final void p(int reason, i0.N_2 oldValue, i0.N_2 newValue) {
    }

    @Override
    public final void q(i0.I error) {
    }

    @Override
    public final void r(boolean flag) {
    }

    @Override
    public final void s(i0.b0_2 value) {
    }

    @Override
    public final void t() {
    }

    @Override
    public final void u(i0.L_2 value) {
    }

    @Override
    public final void v(i0.e0_2 value) {
    }

    @Override
    public final void w(boolean flag) {
    }

    @Override
    public final void y(List list) {
    }

    @Override
    public final void z(i0.K_2 value) {
    }
}
