/*
 * Builds the app-wide object graph. The Builder takes the Application, initialize sets up
 * providers, and inject(WedshootsApplication) gives the application two dispatching injectors, one
 * for activities and one for fragments. Those injectors look up a subcomponent builder by the
 * class being injected. Each subcomponent then injects a view-model factory, and
 * AlbumPhotosPagerActivity also gets an InsertLikeUseCase. The database and the like repository
 * sit behind DoubleCheck providers, so every subcomponent of one component shares a single
 * instance of each.
 */
package net.wellavik.android.wedshoots.di;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import net.wellavik.android.wedshoots.base.BaseAndroidInjectActivity_MembersInjector;
import net.wellavik.android.wedshoots.data.db.AppDatabase;
import net.wellavik.android.wedshoots.data.db.InsertLikeUseCase;
import net.wellavik.android.wedshoots.data.db.LikeRepository;
import net.wellavik.android.wedshoots.di.ActivityModule_InjectAlbumPhotoPager.AlbumPhotosPagerActivitySubcomponent;
import net.wellavik.android.wedshoots.di.ActivityModule_InjectHomeActivity.HomeActivitySubcomponent;
import net.wellavik.android.wedshoots.di.ActivityModule_InjectUserProfileActivity.UserProfileActivitySubcomponent;
import net.wellavik.android.wedshoots.di.FragmentModule_InjectUserProfileFragment.UserProfileFragmentSubcomponent;
import net.wellavik.android.wedshoots.presentation.AlbumPhotosPagerActivity;
import net.wellavik.android.wedshoots.presentation.AlbumPhotosPagerActivity_MembersInjector;
import net.wellavik.android.wedshoots.presentation.WedshootsApplication;
import net.wellavik.android.wedshoots.presentation.WedshootsApplication_MembersInjector;
import net.wellavik.android.wedshoots.presentation.screens.home.AlbumViewModel;
import net.wellavik.android.wedshoots.presentation.screens.home.AlbumViewModel_Factory;
import net.wellavik.android.wedshoots.presentation.screens.home.HomeActivity;
import net.wellavik.android.wedshoots.presentation.screens.home.HomeViewModel;
import net.wellavik.android.wedshoots.presentation.screens.home.HomeViewModel_Factory;
import net.wellavik.android.wedshoots.presentation.screens.home.UserProfileFragment;
import net.wellavik.android.wedshoots.presentation.screens.home.UserProfileFragment_MembersInjector;
import net.wellavik.android.wedshoots.presentation.screens.profile.ProfileHeaderViewModel;
import net.wellavik.android.wedshoots.presentation.screens.profile.ProfileHeaderViewModel_Factory;
import net.wellavik.android.wedshoots.presentation.screens.profile.UserProfileActivity;
import net.wellavik.android.wedshoots.presentation.screens.profile.UserProfileViewModel;
import net.wellavik.android.wedshoots.presentation.screens.profile.UserProfileViewModel_Factory;

/**
 * The shared database and repository providers live in this instance's fields, so a second
 * DaggerAppComponent would get its own database and repository.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * The four builder providers are read by getMapOfClassOfAndProviderOfFactoryOf. They must be
   * assigned in initialize before any inject call, or the map would hold nulls.
   */
  private Provider<HomeActivitySubcomponent.Builder> homeActivitySubcomponentBuilderProvider;

  private Provider<UserProfileActivitySubcomponent.Builder> userProfileActivitySubcomponentBuilderProvider;

  private Provider<AlbumPhotosPagerActivitySubcomponent.Builder> albumPhotosPagerActivitySubcomponentBuilderProvider;

  private Provider<UserProfileFragmentSubcomponent.Builder> userProfileFragmentSubcomponentBuilderProvider;

  /**
   * Wraps the Application given to Builder.application; each get() returns that same object.
   */
  private Provider<Application> applicationProvider;

  /**
   * On the first get() this calls provideDatabase; later calls return the cached AppDatabase.
   */
  private Provider<AppDatabase> provideDatabaseProvider;

  /**
   * Built on first request from the cached database and then reused by every InsertLikeUseCase.
   */
  private Provider<LikeRepository> provideRepository$LEGACY_Wedshoots_wedshootsReleaseProvider;

  /**
   * Reached only through Builder.build, which has already checked that the Application is set.
   */
  private DaggerAppComponent(Builder builder) {

    initialize(builder);
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Keys are the classes an injector can handle. Each value is cast to a raw Provider because the
   * fields are typed by their own subcomponent Builder, which is a subtype of
   * AndroidInjector.Factory.
   */
  @SuppressWarnings("rawtypes")
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf() {
    // Sized for exactly four entries. Each call builds a new map, and the entries hold providers,
    // so no subcomponent exists until a lookup asks for one.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(4).put(HomeActivity.class, (Provider) homeActivitySubcomponentBuilderProvider).put(UserProfileActivity.class, (Provider) userProfileActivitySubcomponentBuilderProvider).put(AlbumPhotosPagerActivity.class, (Provider) albumPhotosPagerActivitySubcomponentBuilderProvider).put(UserProfileFragment.class, (Provider) userProfileFragmentSubcomponentBuilderProvider).build();
  }

  /**
   * Apart from the class-keyed map, the three other maps passed are empty, so only the four class
   * keys above can be resolved.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap(), Collections.emptyMap(), Collections.emptyMap());
  }

  /**
   * Gets a freshly built copy of the same four-entry map the activity injector uses, not a
   * fragment-only map.
   */
  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap(), Collections.emptyMap(), Collections.emptyMap());
  }

  /**
   * Order matters here: each provider is built from the ones above it, going application, database,
   * repository.
   */
  private void initialize(final Builder builder) {
    // Each anonymous provider returns a new builder on every get(), so each injected activity or
    // fragment gets its own subcomponent and no builder state carries over.
    this.homeActivitySubcomponentBuilderProvider = new Provider<HomeActivitySubcomponent.Builder>() {
      @Override
      public HomeActivitySubcomponent.Builder get() {
        return new HomeActivitySubcomponentBuilder();
      }
    };
    this.userProfileActivitySubcomponentBuilderProvider = new Provider<UserProfileActivitySubcomponent.Builder>() {
      @Override
      public UserProfileActivitySubcomponent.Builder get() {
        return new UserProfileActivitySubcomponentBuilder();
      }
    };
    this.albumPhotosPagerActivitySubcomponentBuilderProvider = new Provider<AlbumPhotosPagerActivitySubcomponent.Builder>() {
      @Override
      public AlbumPhotosPagerActivitySubcomponent.Builder get() {
        return new AlbumPhotosPagerActivitySubcomponentBuilder();
      }
    };
    this.userProfileFragmentSubcomponentBuilderProvider = new Provider<UserProfileFragmentSubcomponent.Builder>() {
      @Override
      public UserProfileFragmentSubcomponent.Builder get() {
        return new UserProfileFragmentSubcomponentBuilder();
      }
    };
    // Builder.build has already rejected a missing Application, so this factory never wraps null.
    this.applicationProvider = InstanceFactory.create(builder.application);
    // DoubleCheck runs provideDatabase at most once, and only on first use, not here.
    this.provideDatabaseProvider = DoubleCheck.provider(PersistenceModule_ProvideDatabaseFactory.create(builder.persistenceModule, applicationProvider));
    // Built over provideDatabaseProvider, so the repository is always tied to the single cached
    // database.
    this.provideRepository$LEGACY_Wedshoots_wedshootsReleaseProvider = DoubleCheck.provider(PersistenceModule_ProvideRepository$LEGACY_Wedshoots_wedshootsReleaseFactory.create(builder.persistenceModule, provideDatabaseProvider));
  }

  /**
   * Entry point for the application object; both dispatching injectors are built fresh here and
   * stored on it.
   */
  @Override
  public void inject(WedshootsApplication wedshootsApplication) {
    injectWedshootsApplication(wedshootsApplication);
  }

  /**
   * Sets the application's activity-injector and fragment-injector members. The returned instance
   * is ignored by inject.
   */
  private WedshootsApplication injectWedshootsApplication(WedshootsApplication instance) {
    WedshootsApplication_MembersInjector.injectDispatchingActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
    WedshootsApplication_MembersInjector.injectDispatchingFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
    return instance;
  }

  /**
   * Collects the modules and the Application before build; only the Application has a setter.
   */
  private static final class Builder implements AppComponent.Builder {
    /**
     * No setter exists for persistenceModule, so build always creates a default PersistenceModule.
     */
    private PersistenceModule persistenceModule;

    private AppModule appModule;

    private Application application;

    private Builder() {
    }

    @Override
    public Builder application(Application application) {
      // Null is rejected immediately rather than surfacing later in build.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Module defaults are filled in before the Application check, so a missing Application still
      // ends in an IllegalStateException from build.
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      // The message names the missing type, for example "android.app.Application must be set".
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }
  }

  /**
   * Holds the HomeActivity passed to seedInstance; build refuses to run until a non-null activity
   * has been seeded.
   */
  private final class HomeActivitySubcomponentBuilder extends HomeActivitySubcomponent.Builder {
    private HomeActivity seedInstance;

    @Override
    public HomeActivitySubcomponent build() {
      // AndroidInjector.Builder.create calls seedInstance before build, so this check trips only
      // when build is called directly without a seed.
      if (seedInstance == null) {
        throw new IllegalStateException(HomeActivity.class.getCanonicalName() + " must be set");
      }
      return new HomeActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(HomeActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Keeps no state; every inject call rebuilds the view-model map and factory.
   */
  private final class HomeActivitySubcomponentImpl implements HomeActivitySubcomponent {
    private HomeActivitySubcomponentImpl(HomeActivitySubcomponentBuilder builder) {


    }

    @SuppressWarnings("rawtypes")
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel() {
      // Registers all four view-model classes regardless of which screen is being injected. Each
      // entry is a new provider from its create().
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(4).put(HomeViewModel.class, (Provider) HomeViewModel_Factory.create()).put(UserProfileViewModel.class, (Provider) UserProfileViewModel_Factory.create()).put(AlbumViewModel.class, (Provider) AlbumViewModel_Factory.create()).put(ProfileHeaderViewModel.class, (Provider) ProfileHeaderViewModel_Factory.create()).build();
    }

    /**
     * Returns a new DaggerViewModelFactory over a new map on each call; nothing is cached between
     * injections.
     */
    private DaggerViewModelFactory getDaggerViewModelFactory() {
      return new DaggerViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }

    @Override
    public void inject(HomeActivity activity) {
      injectHomeActivity(activity);
    }

    /**
     * Sets the view-model factory through BaseAndroidInjectActivity_MembersInjector, the same path
     * the other two activity subcomponents use.
     */
    private HomeActivity injectHomeActivity(HomeActivity instance) {
      BaseAndroidInjectActivity_MembersInjector.injectViewModelFactory(instance, getDaggerViewModelFactory());
      return instance;
    }
  }

  /**
   * Same seed-then-build contract as the HomeActivity builder, here for UserProfileActivity.
   */
  private final class UserProfileActivitySubcomponentBuilder extends UserProfileActivitySubcomponent.Builder {
    private UserProfileActivity seedInstance;

    @Override
    public UserProfileActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(UserProfileActivity.class.getCanonicalName() + " must be set");
      }
      return new UserProfileActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(UserProfileActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * View-model wiring is identical to HomeActivitySubcomponentImpl. Changing the view-model list
   * means editing all four copies of this map in this class.
   */
  private final class UserProfileActivitySubcomponentImpl implements UserProfileActivitySubcomponent {
    private UserProfileActivitySubcomponentImpl(UserProfileActivitySubcomponentBuilder builder) {


    }

    @SuppressWarnings("rawtypes")
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel() {
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(4).put(HomeViewModel.class, (Provider) HomeViewModel_Factory.create()).put(UserProfileViewModel.class, (Provider) UserProfileViewModel_Factory.create()).put(AlbumViewModel.class, (Provider) AlbumViewModel_Factory.create()).put(ProfileHeaderViewModel.class, (Provider) ProfileHeaderViewModel_Factory.create()).build();
    }

    private DaggerViewModelFactory getDaggerViewModelFactory() {
      return new DaggerViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }

    @Override
    public void inject(UserProfileActivity activity) {
      injectUserProfileActivity(activity);
    }

    /**
     * Sets only the view-model factory member.
     */
    private UserProfileActivity injectUserProfileActivity(UserProfileActivity instance) {
      BaseAndroidInjectActivity_MembersInjector.injectViewModelFactory(instance, getDaggerViewModelFactory());
      return instance;
    }
  }

  /**
   * Same seed-then-build contract, here for AlbumPhotosPagerActivity.
   */
  private final class AlbumPhotosPagerActivitySubcomponentBuilder extends AlbumPhotosPagerActivitySubcomponent.Builder {
    private AlbumPhotosPagerActivity seedInstance;

    @Override
    public AlbumPhotosPagerActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(AlbumPhotosPagerActivity.class.getCanonicalName() + " must be set");
      }
      return new AlbumPhotosPagerActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AlbumPhotosPagerActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * The only subcomponent that reaches the shared repository, which it needs to build an
   * InsertLikeUseCase.
   */
  private final class AlbumPhotosPagerActivitySubcomponentImpl implements AlbumPhotosPagerActivitySubcomponent {
    private AlbumPhotosPagerActivitySubcomponentImpl(AlbumPhotosPagerActivitySubcomponentBuilder builder) {


    }

    @SuppressWarnings("rawtypes")
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel() {
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(4).put(HomeViewModel.class, (Provider) HomeViewModel_Factory.create()).put(UserProfileViewModel.class, (Provider) UserProfileViewModel_Factory.create()).put(AlbumViewModel.class, (Provider) AlbumViewModel_Factory.create()).put(ProfileHeaderViewModel.class, (Provider) ProfileHeaderViewModel_Factory.create()).build();
    }

    private DaggerViewModelFactory getDaggerViewModelFactory() {
      return new DaggerViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }

    /**
     * Makes a new use case on each call, but around the one cached LikeRepository. The first
     * AlbumPhotosPagerActivity injection is what triggers provideDatabase and the repository
     * factory.
     */
    private InsertLikeUseCase getInsertLikeUseCase() {
      return new InsertLikeUseCase(provideRepository$LEGACY_Wedshoots_wedshootsReleaseProvider.get());
    }

    @Override
    public void inject(AlbumPhotosPagerActivity activity) {
      injectAlbumPhotosPagerActivity(activity);
    }

    /**
     * Sets two members: the base view-model factory and the insert-like use case.
     */
    private AlbumPhotosPagerActivity injectAlbumPhotosPagerActivity(AlbumPhotosPagerActivity instance) {
      BaseAndroidInjectActivity_MembersInjector.injectViewModelFactory(instance, getDaggerViewModelFactory());
      AlbumPhotosPagerActivity_MembersInjector.injectInsertUseCase(instance, getInsertLikeUseCase());
      return instance;
    }
  }

  /**
   * Same contract for UserProfileFragment; the fragment dispatching injector reaches this builder
   * through its class key.
   */
  private final class UserProfileFragmentSubcomponentBuilder extends UserProfileFragmentSubcomponent.Builder {
    private UserProfileFragment seedInstance;

    @Override
    public UserProfileFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(UserProfileFragment.class.getCanonicalName() + " must be set");
      }
      return new UserProfileFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(UserProfileFragment fragment) {
      this.seedInstance = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Injects through UserProfileFragment_MembersInjector rather than the base-activity members
   * injector used by the three activity subcomponents.
   */
  private final class UserProfileFragmentSubcomponentImpl implements UserProfileFragmentSubcomponent {
    private UserProfileFragmentSubcomponentImpl(UserProfileFragmentSubcomponentBuilder builder) {


    }

    @SuppressWarnings("rawtypes")
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel() {
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(4).put(HomeViewModel.class, (Provider) HomeViewModel_Factory.create()).put(UserProfileViewModel.class, (Provider) UserProfileViewModel_Factory.create()).put(AlbumViewModel.class, (Provider) AlbumViewModel_Factory.create()).put(ProfileHeaderViewModel.class, (Provider) ProfileHeaderViewModel_Factory.create()).build();
    }

    private DaggerViewModelFactory getDaggerViewModelFactory() {
      return new DaggerViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }

    @Override
    public void inject(UserProfileFragment fragment) {
      injectUserProfileFragment(fragment);
    }

    private UserProfileFragment injectUserProfileFragment(UserProfileFragment instance) {
      UserProfileFragment_MembersInjector.injectViewModelFactory(instance, getDaggerViewModelFactory());
      return instance;
    }
  }
}
