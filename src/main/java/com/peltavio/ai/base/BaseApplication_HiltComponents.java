/*
 * Declares the Dagger component tree for the application: the singleton root SingletonC and seven
 * nested subcomponents, each with its own builder interface. SingletonC installs the app modules,
 * the application-context module and the builder modules for the retained and service levels. It
 * implements BaseApplication_GeneratedInjector, so the root component injects the application
 * object, and it exposes the retained and service builders through its entry-point interfaces.
 * Builder modules link each level to its children through their subcomponents attribute. In the
 * resulting tree, activity-retained and service hang off the root, activity and view-model hang
 * off activity-retained, fragment and view hang off activity, and view-with-fragment hangs off
 * fragment.
 */
package com.peltavio.ai.base;

import com.peltavio.ai.di.JiviHealthModule;
import com.peltavio.ai.faceabnormality.view.FaceAbnormalityInfoFragment_GeneratedInjector;
import com.peltavio.ai.faceabnormality.view.FaceAbnormalityResultFragment_GeneratedInjector;
import com.peltavio.ai.faceabnormality.viewModel.FaceAbnormalityViewModel_HiltModules;
import com.peltavio.ai.facedetection.view.EmotionResultFragment_GeneratedInjector;
import com.peltavio.ai.facedetection.view.FaceDetectionActivity_GeneratedInjector;
import com.peltavio.ai.facedetection.viewmodel.FaceDetectionViewModel_HiltModules;
import com.peltavio.ai.facemeshdetector.view.CheckEmotionInfoFragment_GeneratedInjector;
import com.peltavio.ai.facemeshdetector.view.FaceMeshDetectionActivity_GeneratedInjector;
import com.peltavio.ai.facemeshdetector.view.ShowEmotionResultFragment_GeneratedInjector;
import com.peltavio.ai.facemeshdetector.viewmodel.FaceMeshViewModel_HiltModules;
import com.peltavio.ai.googleplaybilling.viewmodel.BillingViewModel_HiltModules;
import com.peltavio.ai.heartbeat.view.HeartBeatActivity_GeneratedInjector;
import com.peltavio.ai.heartbeat.view.HowToMeasureFragment_GeneratedInjector;
import com.peltavio.ai.heartbeat.view.ShowHeartBeatFragment_GeneratedInjector;
import com.peltavio.ai.heartbeat.viewmodel.HeartBeatViewModel_HiltModules;
import com.peltavio.ai.mvvm.facescanpro.di.AppModule;
import com.peltavio.ai.mvvm.facescanpro.ui.main.FaceScanProActivity_GeneratedInjector;
import com.peltavio.ai.mvvm.facescanpro.ui.main.MainViewModel_HiltModules;
import com.peltavio.ai.mvvm.facescanpro.ui.screens.enteryourage.EnterYourAgeFragment_GeneratedInjector;
import com.peltavio.ai.mvvm.facescanpro.ui.screens.enteryourage.EnterYourAgeViewModel_HiltModules;
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescancamera.FaceScanCameraFragment_GeneratedInjector;
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescancamera.FaceScanCameraViewModel_HiltModules;
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproanalysis.FaceScanProAnalysisFragment_GeneratedInjector;
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanprocamera.FaceScanProCameraFragment_GeneratedInjector;
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanprocamera.FaceScanProCameraViewModel_HiltModules;
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo.FaceScanProInfoFragment_GeneratedInjector;
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo.FaceScanProInfoViewModel_HiltModules;
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult.FaceScanProResultFragment_GeneratedInjector;
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult.FaceScanProResultViewModel_HiltModules;
import com.peltavio.ai.mvvm.facescanpro.ui.screens.fixit.FixItFragment_GeneratedInjector;
import com.peltavio.ai.mvvm.facescanpro.ui.screens.fixit.FixItViewModel_HiltModules;
import com.peltavio.ai.mvvm.healthconnect.PrivacyPolicyActivity_GeneratedInjector;
import com.peltavio.ai.mvvm.healthconnect.service.HealthDataSyncService_GeneratedInjector;
import com.peltavio.ai.mvvm.healthconnect.ui.HealthConnectFragment_GeneratedInjector;
import com.peltavio.ai.mvvm.healthconnect.ui.HealthConnectViewModel_HiltModules;
import com.peltavio.ai.mvvm.healthconnect.ui.syncingdone.SyncingDoneFragment_GeneratedInjector;
import com.peltavio.ai.notification.FirebaseMessagingService_GeneratedInjector;
import com.peltavio.ai.permission.viewmodel.PermissionViewModel_HiltModules;
import com.peltavio.ai.webview.view.WebNotificationActionActivity_GeneratedInjector;
import com.peltavio.ai.webview.view.WebViewActivity_GeneratedInjector;
import com.peltavio.ai.webview.viewmodel.WebViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Holder class only: it has no members of its own and serves as the namespace whose nested types
 * form the component tree.
 */
public final class BaseApplication_HiltComponents {
  /**
   * Private so the holder is never instantiated; every type inside it is static and reached by
   * name.
   */
  private BaseApplication_HiltComponents() {
  }

  /**
   * A Dagger component based on Hilt's component hierarchy.
   */
  @Singleton
  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          com.peltavio.ai.di.JiviHealthModule.class
      }
  )
  public abstract static class SingletonC implements BaseApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * A module to bind a component builder scoped to Hilt's component to Dagger's component.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Because FragmentC installs this module, ViewWithFragmentC becomes a child of FragmentC, and
     * a request for ViewWithFragmentComponentBuilder resolves to its nested Builder; views built
     * from it still see fragment-scoped bindings.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * A module to bind a component builder scoped to Hilt's component to Dagger's component.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * A module to bind a component builder scoped to Hilt's component to Dagger's component.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Installed in ActivityC beside the fragment builder module, so ViewC is a sibling of
     * FragmentC: views built from it see activity-scoped bindings but none from any fragment.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * A module to bind a component builder scoped to Hilt's component to Dagger's component.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Installed in ActivityRetainedC rather than ActivityC, so each ViewModelC is a child of the
     * retained level and its view models see retained and singleton bindings, not activity-scoped
     * ones.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * A module to bind a component builder scoped to Hilt's component to Dagger's component.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * A module to bind a component builder scoped to Hilt's component to Dagger's component.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Installed in SingletonC, so the retained level hangs directly off the root; SingletonC also
     * exposes this builder through its ActivityRetainedComponentBuilderEntryPoint interface.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * A module to bind a component builder scoped to Hilt's component to Dagger's component.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Also installed in SingletonC: ServiceC sits directly under the root, beside the activity
     * branch, so service injection never reaches activity, fragment or view-model bindings.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Hilt Generated Subcomponent Builder.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Fragment-level subcomponent: it implements one generated injector for each of sixteen fragment
   * classes, so each of those fragments is filled in here with access to fragment-, activity-,
   * retained- and singleton-scoped bindings. It installs only the view-with-fragment builder
   * module. Its entry-point interfaces expose that builder and the default view-model factories to
   * code that holds the fragment component.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements FaceAbnormalityInfoFragment_GeneratedInjector,
      FaceAbnormalityResultFragment_GeneratedInjector,
      EmotionResultFragment_GeneratedInjector,
      CheckEmotionInfoFragment_GeneratedInjector,
      ShowEmotionResultFragment_GeneratedInjector,
      HowToMeasureFragment_GeneratedInjector,
      ShowHeartBeatFragment_GeneratedInjector,
      EnterYourAgeFragment_GeneratedInjector,
      FaceScanCameraFragment_GeneratedInjector,
      FaceScanProAnalysisFragment_GeneratedInjector,
      FaceScanProCameraFragment_GeneratedInjector,
      FaceScanProInfoFragment_GeneratedInjector,
      FaceScanProResultFragment_GeneratedInjector,
      FixItFragment_GeneratedInjector,
      HealthConnectFragment_GeneratedInjector,
      SyncingDoneFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Hilt Generated Subcomponent Builder.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC for views without a fragment; like ViewWithFragmentC it installs no
   * modules, so every binding it offers comes from ActivityC and the levels above.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Hilt Generated Subcomponent Builder.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          BillingViewModel_HiltModules.BindsModule.class,
          EnterYourAgeViewModel_HiltModules.BindsModule.class,
          FaceAbnormalityViewModel_HiltModules.BindsModule.class,
          FaceDetectionViewModel_HiltModules.BindsModule.class,
          FaceMeshViewModel_HiltModules.BindsModule.class,
          FaceScanCameraViewModel_HiltModules.BindsModule.class,
          FaceScanProCameraViewModel_HiltModules.BindsModule.class,
          FaceScanProInfoViewModel_HiltModules.BindsModule.class,
          FaceScanProResultViewModel_HiltModules.BindsModule.class,
          FixItViewModel_HiltModules.BindsModule.class,
          HealthConnectViewModel_HiltModules.BindsModule.class,
          HeartBeatViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          PermissionViewModel_HiltModules.BindsModule.class,
          WebViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    /**
     * Hilt Generated Subcomponent Builder.
     */
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Activity-level subcomponent with injectors for seven activity classes. Its two builder modules
   * make FragmentC and ViewC its children, and the matching entry points let the fragment and view
   * component managers fetch those builders from it. The two Hilt activity modules add the
   * activity-level bindings, including the default view-model factories that the activity entry
   * points expose.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements FaceDetectionActivity_GeneratedInjector,
      FaceMeshDetectionActivity_GeneratedInjector,
      HeartBeatActivity_GeneratedInjector,
      FaceScanProActivity_GeneratedInjector,
      PrivacyPolicyActivity_GeneratedInjector,
      WebNotificationActionActivity_GeneratedInjector,
      WebViewActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Hilt Generated Subcomponent Builder.
     */
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          BillingViewModel_HiltModules.KeyModule.class,
          EnterYourAgeViewModel_HiltModules.KeyModule.class,
          FaceAbnormalityViewModel_HiltModules.KeyModule.class,
          FaceDetectionViewModel_HiltModules.KeyModule.class,
          FaceMeshViewModel_HiltModules.KeyModule.class,
          FaceScanCameraViewModel_HiltModules.KeyModule.class,
          FaceScanProCameraViewModel_HiltModules.KeyModule.class,
          FaceScanProInfoViewModel_HiltModules.KeyModule.class,
          FaceScanProResultViewModel_HiltModules.KeyModule.class,
          FixItViewModel_HiltModules.KeyModule.class,
          HealthConnectViewModel_HiltModules.KeyModule.class,
          HeartBeatViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          PermissionViewModel_HiltModules.KeyModule.class,
          WebViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    /**
     * Hilt Generated Subcomponent Builder.
     */
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements HealthDataSyncService_GeneratedInjector,
      FirebaseMessagingService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * Hilt Generated Subcomponent Builder.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
