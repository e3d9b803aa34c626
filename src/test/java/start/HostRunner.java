package start;

import java.lang.reflect.Method;
import java.util.Arrays;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * The start host: Robolectric, told to install the manifest's content providers before the Application's
 * onCreate, as Android does at a process start (Firebase's init provider among them), with the device's renderer
 * ({@link Renderer}) in place for every test.
 */
public class HostRunner extends RobolectricTestRunner {
  public HostRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
  }

  @Override
  protected Class<?>[] getExtraShadows(FrameworkMethod method) {
    Class<?>[] shadows = super.getExtraShadows(method);
    Class<?>[] all = Arrays.copyOf(shadows, shadows.length + Renderer.SHADOWS.length);
    System.arraycopy(Renderer.SHADOWS, 0, all, shadows.length, Renderer.SHADOWS.length);
    return all;
  }

  @Override
  protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
    Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
    environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
    // A device's default handler ends the app's process; here it reports the thread's failure and the run goes on.
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
      System.out.println("[start] uncaught on " + thread.getName() + ":");
      e.printStackTrace(System.out);
    });
    super.beforeTest(sandbox, method, bootstrappedMethod);
  }

  /**
   * A device ends the app's process after a run, and its static state goes with it: Koin's global context and the
   * Firebase apps the Application named. Here the sandbox lives on, so they are cleared for the next start.
   */
  @Override
  protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
    ClassLoader app = bootstrappedMethod.getDeclaringClass().getClassLoader();
    try {
      Class.forName("org.koin.core.context.DefaultContextExtKt", true, app).getMethod("stopKoin").invoke(null);
      Class.forName("com.google.firebase.FirebaseApp", true, app).getMethod("clearInstancesForTest").invoke(null);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    super.afterTest(method, bootstrappedMethod);
  }
}
