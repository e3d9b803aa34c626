/*
 * Makes EGL, GL and bitmap texture uploads work under Robolectric so that an image filter pass
 * returns the picture it was given. Sandboxes passes every sandbox request through withEgl, which
 * marks the @Implements targets of SHADOWS as instrumented and loads EGL 1.0 classes inside the
 * sandbox. Egl hands out fixed handles and one RGBA 8888 config, and Gl reports MAX_TEXTURE_SIZE.
 * Textures sends level-0 uploads into upload, and GpuImageNative copies the kept pixels out
 * through readBack. The static texture and its size are the only shared state, guarded by the
 * class lock of those two synchronized helpers.
 */
package start;

import android.graphics.Bitmap;
import android.opengl.GLUtils;
import java.util.HashSet;
import java.util.Set;
import javax.inject.Inject;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.ResourcesMode;
import org.robolectric.annotation.SQLiteMode;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.SandboxManager;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.plugins.SdkCollection;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The device's renderer, a plain stand-in (part of the host, like PlayServices; HostRunner installs it for its tests): EGL's display,
 * config, context and pixel-buffer surface exist, the maximum texture (pixel-buffer) size is 4096, and drawing leaves
 * the picture unchanged: what was last uploaded as a texture is what is read back, with no filter effect.
 */
public final class Renderer {
  static final Class<?>[] SHADOWS = {Egl.class, Gl.class, Textures.class, GpuImageNative.class};

  /**
   * Egl reports this as the pbuffer width and height limit, with its square (16,777,216) as
   * EGL_MAX_PBUFFER_PIXELS, and Gl reports it as GL_MAX_TEXTURE_SIZE.
   */
  static final int MAX_TEXTURE_SIZE = 4096;

  /** The pixels last uploaded as a texture (ARGB, top row first). */
  private static int[] texture;
  /**
   * textureWidth is also the row stride of texture; both sizes stay 0 until the first upload.
   */
  private static int textureWidth;
  private static int textureHeight;

  private Renderer() {}

  /**
   * Robolectric's sandboxes, for every runner of the run (a plugin, named in META-INF/services): their classes load
   * EGL 1.0's (javax.microedition.khronos, which Robolectric leaves to the outer class loader) inside the sandbox too,
   * with the classes the renderer stands in for instrumented, so that the EGL they hand out is the stand-in's.
   */
  public static class Sandboxes extends SandboxManager {
    @Inject
    public Sandboxes(SandboxBuilder builder, SdkCollection sdks) {
      super(builder, sdks);
    }

    /**
     * Every sandbox request goes through withEgl first; the rewritten configuration never compares
     * equal to an unmodified one, so the two can't share a sandbox.
     */
    @Override
    public synchronized AndroidSandbox getAndroidSandbox(InstrumentationConfiguration classes, Sdk sdk,
        ResourcesMode.Mode resources, LooperMode.Mode looper, SQLiteMode.Mode sqlite, GraphicsMode.Mode graphics) {
      return super.getAndroidSandbox(withEgl(classes), sdk, resources, looper, sqlite, graphics);
    }
  }

  private static InstrumentationConfiguration withEgl(InstrumentationConfiguration base) {
    // Private fields are read by name through ReflectionHelpers, so these names must match the
    // Robolectric in use; the set is copied, and base is left unchanged.
    Set<String> instrumented = new HashSet<>(Renderer.<Set<String>>field(base, "instrumentedClasses"));
    for (Class<?> shadow : SHADOWS) {
      Implements target = shadow.getAnnotation(Implements.class);
      // A className given as a string takes precedence over value: Egl adds
      // com.google.android.gles_jni.EGLImpl, and Textures adds android.opengl.GLUtils.
      instrumented.add(target.className().isEmpty() ? target.value().getName() : target.className());
    }
    // The other eight fields are passed through as they are; only instrumentedClasses is widened.
    return new InstrumentationConfiguration(field(base, "classNameTranslations"), field(base, "interceptedMethods"),
        field(base, "instrumentedPackages"), instrumented, field(base, "classesToNotAcquire"),
        field(base, "packagesToNotAcquire"), field(base, "classesToNotInstrument"), field(base, "packagesToNotInstrument"),
        field(base, "classesToNotInstrumentRegex")) {
      @Override
      public boolean shouldAcquire(String name) {
        // The javax.microedition.khronos classes are loaded by the sandbox's loader rather than
        // the outer one, so the EGL types the shadows build and the types app code sees come from
        // one loader.
        return name.startsWith("javax.microedition.khronos.") || super.shouldAcquire(name);
      }

      @Override
      public boolean equals(Object other) {
        // Equality requires the same anonymous class, so a plain configuration with identical
        // fields never matches this one.
        return other != null && other.getClass() == getClass() && super.equals(other);
      }

      @Override
      public int hashCode() {
        // XOR with a fixed constant keeps equal instances hashing alike while moving this hash
        // away from a plain configuration's hash for the same fields.
        return super.hashCode() ^ 0xE61;
      }
    };
  }

  private static <T> T field(InstrumentationConfiguration configuration, String name) {
    return ReflectionHelpers.getField(configuration, name);
  }

  /**
   * Any first upload replaces the texture, as does a bitmap at (0,0) of the current size or one
   * that would run past the kept picture; otherwise rows are patched in place. For example, with a
   * 100x50 texture, a 10x10 upload at (20,5) writes its row r at index (5+r)*100+20.
   */
  private static synchronized void upload(Bitmap bitmap, int x, int y) {
    int w = bitmap.getWidth(), h = bitmap.getHeight();
    int[] pixels = new int[w * h];
    bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
    boolean whole = x == 0 && y == 0 && w == textureWidth && h == textureHeight;
    if (texture == null || whole || x + w > textureWidth || y + h > textureHeight) {
      texture = pixels;
      textureWidth = w;
      textureHeight = h;
      return;
    }
    for (int row = 0; row < h; row++) System.arraycopy(pixels, row * w, texture, (y + row) * textureWidth + x, w);
  }

  /** What a read of the drawn surface gives, into [bitmap] (its top-left part of the picture). */
  private static synchronized void readBack(Bitmap bitmap) {
    // If nothing has been uploaded yet, the bitmap keeps its own pixels.
    if (texture == null) return;
    // Only the overlap is written: a 200x200 bitmap against a 100x50 texture gets its top-left
    // 100x50, and stride textureWidth keeps the rows aligned.
    int w = Math.min(bitmap.getWidth(), textureWidth), h = Math.min(bitmap.getHeight(), textureHeight);
    bitmap.setPixels(texture, 0, textureWidth, 0, 0, w, h);
  }

  /** EGL 1.0 (javax.microedition.khronos.egl) on the device: one display, one RGBA 8888 config, handles that exist. */
  @Implements(className = "com.google.android.gles_jni.EGLImpl", isInAndroidSdk = false)
  public static class Egl {
    /**
     * The size of the last pbuffer this instance created; window surfaces don't change it, so
     * queries read 1x1 until a pbuffer sets it.
     */
    private int surfaceWidth = 1, surfaceHeight = 1;

    /**
     * Replaces EGLImpl's static initializer with nothing.
     */
    @Implementation
    protected static void __staticInitializer__() {}

    @Implementation
    protected long _eglGetDisplay(Object display) {
      // One fixed handle, whichever display is asked for.
      return 1;
    }

    @Implementation
    protected boolean eglInitialize(EGLDisplay display, int[] version) {
      // Writes 1.4 only when the caller's array has room for both major and minor.
      if (version != null && version.length >= 2) {
        version[0] = 1;
        version[1] = 4;
      }
      return true;
    }

    @Implementation
    protected boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
      return configs(configs, size, count);
    }

    @Implementation
    protected boolean eglChooseConfig(EGLDisplay display, int[] attributes, EGLConfig[] configs, int size, int[] count) {
      return configs(configs, size, count);
    }

    private static boolean configs(EGLConfig[] configs, int size, int[] count) {
      // Only the first slot is filled, with an EGLConfigImpl of handle 1, whatever size asks for,
      // and the count is one; the class is loaded through Egl's own loader, so it is the
      // sandbox's.
      if (configs != null && size > 0) {
        Class<?> config = ReflectionHelpers.loadClass(Egl.class.getClassLoader(), "com.google.android.gles_jni.EGLConfigImpl");
        configs[0] = (EGLConfig) ReflectionHelpers.callConstructor(config, ClassParameter.from(long.class, 1L));
      }
      if (count != null) count[0] = 1;
      return true;
    }

    @Implementation
    protected boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
      // The answers describe 8 bits per RGBA channel and 16-bit depth; an unlisted attribute reads
      // 0 and the call still succeeds. value needs at least one slot.
      switch (attribute) {
        case EGL10.EGL_BUFFER_SIZE: value[0] = 32; break;
        case EGL10.EGL_ALPHA_SIZE: case EGL10.EGL_BLUE_SIZE: case EGL10.EGL_GREEN_SIZE: case EGL10.EGL_RED_SIZE:
          value[0] = 8; break;
        case EGL10.EGL_DEPTH_SIZE: value[0] = 16; break;
        case EGL10.EGL_MAX_PBUFFER_HEIGHT: case EGL10.EGL_MAX_PBUFFER_WIDTH: value[0] = MAX_TEXTURE_SIZE; break;
        case EGL10.EGL_MAX_PBUFFER_PIXELS: value[0] = MAX_TEXTURE_SIZE * MAX_TEXTURE_SIZE; break;
        case EGL10.EGL_SURFACE_TYPE: value[0] = 0x5; break;         // pbuffer, window
        case EGL10.EGL_RENDERABLE_TYPE: case 0x3042: value[0] = 0x5; break; // 0x3042: EGL_CONFORMANT; both ES 1, ES 2
        case EGL10.EGL_CONFIG_ID: value[0] = 1; break;
        case EGL10.EGL_NONE: value[0] = EGL10.EGL_NONE; break;
        default: value[0] = 0;
      }
      return true;
    }

    @Implementation
    protected long _eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attributes) {
      return 1;
    }

    @Implementation
    protected long _eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attributes) {
      // Walks key/value pairs until EGL_NONE or the end of the array, ignoring an unpaired last
      // key; {EGL_WIDTH, 640, EGL_HEIGHT, 480, EGL_NONE} gives 640x480.
      for (int i = 0; attributes != null && i + 1 < attributes.length && attributes[i] != EGL10.EGL_NONE; i += 2) {
        if (attributes[i] == EGL10.EGL_WIDTH) surfaceWidth = attributes[i + 1];
        if (attributes[i] == EGL10.EGL_HEIGHT) surfaceHeight = attributes[i + 1];
      }
      return 1;
    }

    @Implementation
    protected long _eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attributes) {
      // Window surfaces get handle 2, distinct from the pbuffer's 1, and their size is not
      // recorded.
      return 2;
    }

    @Implementation
    protected long _eglCreateWindowSurfaceTexture(EGLDisplay display, EGLConfig config, Object window, int[] attributes) {
      return 2;
    }

    @Implementation
    protected boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
      // Width and height are those of the last pbuffer; any other attribute reads 0.
      value[0] = attribute == EGL10.EGL_WIDTH ? surfaceWidth : attribute == EGL10.EGL_HEIGHT ? surfaceHeight : 0;
      return true;
    }

    @Implementation
    protected boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
      value[0] = attribute == 0x3098 ? 2 : 0;   // EGL_CONTEXT_CLIENT_VERSION
      return true;
    }

    @Implementation
    protected String eglQueryString(EGLDisplay display, int name) {
      // Only EGL_VERSION has an answer; every other name reads empty.
      return name == EGL10.EGL_VERSION ? "1.4" : "";
    }

    @Implementation
    protected boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
      return true;
    }

    @Implementation
    protected boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
      return true;
    }

    @Implementation
    protected boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
      return true;
    }

    @Implementation
    protected boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
      return true;
    }

    @Implementation
    protected boolean eglTerminate(EGLDisplay display) {
      return true;
    }

    @Implementation
    protected boolean eglReleaseThread() {
      return true;
    }

    @Implementation
    protected boolean eglWaitGL() {
      return true;
    }

    @Implementation
    protected int eglGetError() {
      // No call in this class ever reports failure, so the last error is always success.
      return EGL10.EGL_SUCCESS;
    }
  }

  /** The context's GL 1.x object (its calls draw nothing; GPUImage draws through GLES20). */
  @Implements(className = "com.google.android.gles_jni.GLImpl", isInAndroidSdk = false)
  public static class Gl {
    @Implementation
    protected static void __staticInitializer__() {}

    @Implementation
    protected void glGetIntegerv(int name, int[] params, int offset) {
      // Any query other than GL_MAX_TEXTURE_SIZE writes 0 at offset.
      params[offset] = name == GL10.GL_MAX_TEXTURE_SIZE ? MAX_TEXTURE_SIZE : 0;
    }
  }

  /** Texture uploads from bitmaps: the picture is kept as it is. */
  @Implements(GLUtils.class)
  public static class Textures {
    @Implementation
    protected static int native_getInternalFormat(Bitmap bitmap) {
      // Every bitmap reports RGBA with unsigned bytes, whatever its own config.
      return GL10.GL_RGBA;
    }

    @Implementation
    protected static int native_getType(Bitmap bitmap) {
      return GL10.GL_UNSIGNED_BYTE;
    }

    @Implementation
    protected static int native_texImage2D(int target, int level, int internalFormat, Bitmap bitmap, int type, int border) {
      // Only level 0 is kept, so mipmap levels can't overwrite the picture.
      if (level == 0) upload(bitmap, 0, 0);
      return 0;
    }

    @Implementation
    protected static int native_texSubImage2D(int target, int level, int x, int y, Bitmap bitmap, int format, int type) {
      // The sub-image is either patched in at (x,y) or replaces the texture when it doesn't fit.
      if (level == 0) upload(bitmap, x, y);
      return 0;
    }
  }

  /** GPUImage's native helper: reading the drawn pixel buffer back into a bitmap (upright, as its glReadPixels and flip give). */
  @Implements(className = "jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary", isInAndroidSdk = false)
  public static class GpuImageNative {
    @Implementation
    protected static void __staticInitializer__() {}

    @Implementation
    protected static void adjustBitmap(Bitmap bitmap) {
      // The result is whatever texture holds, so the output equals the last uploaded input.
      readBack(bitmap);
    }
  }
}
