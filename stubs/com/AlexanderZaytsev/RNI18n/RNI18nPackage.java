/* Stand-in for a React Native plug-in package; only JS calls its modules, so, like the core package's stand-in, it lists none here. */
package com.AlexanderZaytsev.RNI18n;

import com.facebook.react.shell.MainReactPackage;

public class RNI18nPackage extends MainReactPackage {
}
