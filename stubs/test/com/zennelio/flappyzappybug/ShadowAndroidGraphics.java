// Stand-in for the device's GL check: the JVM under Robolectric has no EGL, so GL 2.0 is taken as present.
package com.zennelio.flappyzappybug;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
