/*
 * Sets up the React Native runtime for the app: one ReactNativeHost, created with the Application,
 * holds the fixed list of native packages, and getReactNativeHost hands it to the framework. Each
 * lifecycle callback first asks A4S.isInA4SProcess and does nothing, not even the superclass call,
 * when the process belongs to the A4S SDK, so SoLoader and the React setup run only in the app's
 * own process.
 */
package com.quavinia.ouigo;

import android.app.Application;
import android.content.res.Configuration;

import com.AlexanderZaytsev.RNI18n.RNI18nPackage;
import com.PTR.IDFA.IDFAPackage;
import com.ad4screen.sdk.A4S;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.sha256lib.Sha256Package;
import com.quavinia.ouigo.booking.BookingPackage;
import com.quavinia.ouigo.worldpay.WorldpayPackage;

import io.realm.react.RealmReactPackage;

import java.util.Arrays;
import java.util.List;

import org.capslock.RNDeviceBrightness.RNDeviceBrightness;

public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      // Returning false means no dev menu or packager connection; the JavaScript bundle shipped
      // with the app is used.
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      return Arrays.asList(
              new MainReactPackage(),
              new IDFAPackage(),
              new Sha256Package(),
              new WorldpayPackage(),
              new RNI18nPackage(),
              new RealmReactPackage(),
              new RNDeviceBrightness(),
              new BookingPackage()
            , new TCReactPackage()
      );
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    if (!A4S.isInA4SProcess(this)) {
      super.onCreate();
      // The false argument means no native exopackage.
      SoLoader.init(this, false);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    if (!A4S.isInA4SProcess(this)) {
      super.onConfigurationChanged(newConfig);
    }
  }

  @Override
  public void onLowMemory() {
    if (!A4S.isInA4SProcess(this)) {
      super.onLowMemory();
    }
  }

  @Override
  public void onTerminate() {
    if (!A4S.isInA4SProcess(this)) {
      super.onTerminate();
    }
  }
}
