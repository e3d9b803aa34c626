package net.wellavik.android.wedshoots.di;

import dagger.internal.Preconditions;

/**
 * Dagger component for BindingComponent (written in the form Dagger generates). It depends on
 * AppComponent but provides nothing itself, so the dependency is only checked and kept by the
 * builder.
 */
public final class DaggerBindingComponent implements BindingComponent {
  private DaggerBindingComponent(Builder builder) {}

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    /**
     * AppComponent is the one required dependency; without it build() throws
     * IllegalStateException.
     */
    public BindingComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerBindingComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // A null component throws NullPointerException here rather than in build().
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
