/*
 * Keeps one registry for the whole process that maps each service type to an ordered set of
 * implementation classes, and maps each implementation class to a factory that builds a new
 * instance of it. The static initializer fills both maps with a fixed list of pairs when the class
 * is first used, and each of those factories calls a constructor directly. The public register
 * adds more pairs later, using a factory that builds the object by reflection. Callers read the
 * implementation classes of a service with get, then turn each class into an object with
 * newProvider, which runs the stored factory. Every method is synchronized on the class, so both
 * maps are changed and read under one lock.
 */
package com.didichuxing.foundation.spi;

import androidx.fragment.app.Fragment;

import com.didi.aoe.bankocr.BankOcrInterceptor;
import com.didi.aoe.core.Interceptor;
import com.didi.beatles.im.glide4.BtsImageLoaderGlideModule;
import com.didi.beatles.im.plugin.IMHostServiceImpl;
import com.didi.beatles.im.plugin.robot.IMRobotPluginService;
import com.didi.beatles.im.plugin.street.IMGetStreetPluginService;
import com.didi.beatles.im.protocol.host.IMHostService;
import com.didi.beatles.im.protocol.plugin.IMPluginService;
import com.didi.beatles.im.utils.IMViewUtilImpl;
import com.didi.beatles.im.utils.imageloader.IBtsImageLoader;
import com.didi.beatles.im.utils.view.IMCmViewUtil;
import com.didi.common.map.DiDiCreateMapProvider;
import com.didi.common.map.adapter.didiadapter.DiDiMapProvider;
import com.didi.common.map.adapter.emptymapadapter.EmptyMapProvider;
import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.IPlatformWebPageActionRegister;
import com.didi.didipay.pay.service.DidiPayServiceImpl;
import com.didi.didipay.pay.service.IDidiPayService;
import com.didi.greatwall.protocol.Component;
import com.didi.hawaii.navvoice.driver.spiimpl.HawaiiTtsProviderImpl;
import com.didi.hawaii.navvoice.spi.HawaiiTtsProvider;
import com.didi.map.sdk.assistant.download.WakeupResDownloadProviderImpl;
import com.didi.map.sdk.assistant.log.NaviAssistantLogProvider;
import com.didi.map.sdk.assistant.spi.BIProvider;
import com.didi.map.sdk.assistant.spi.IPermissionProvider;
import com.didi.map.sdk.assistant.spi.OrangePresenterProvider;
import com.didi.map.sdk.assistant.spi.WakeupResDownloadProvider;
import com.didi.map.sdk.assistant.spiprovider.IPermissionProviderImpl;
import com.didi.map.sdk.assistant.spiprovider.OrangePresenterProviderImpl;
import com.didi.map.sdk.assistant.tts.VATtsProvider;
import com.didi.map.setting.sdk.spi.BTServiceInfoProviderImp;
import com.didi.map.setting.sdk.spi.SpeechPageRouter;
import com.didi.nav.driving.entrance.SelfDrivingEntranceFragment;
import com.didi.nav.driving.entrance.spi.AssistantBiProviderImpl;
import com.didi.nav.driving.entrance.spi.DolphinActivityStackImpl;
import com.didi.nav.driving.entrance.spi.SelfDrivingBIProviderImpl;
import com.didi.nav.driving.entrance.spi.SelfDrivingBaseProviderImpl;
import com.didi.nav.driving.entrance.spi.SelfDrivingBizProviderImpl;
import com.didi.nav.driving.entrance.spi.SelfDrivingRouterProviderImpl;
import com.didi.nav.driving.entrance.spi.SelfDrivingSpeechPageProviderImpl;
import com.didi.nav.driving.entrance.spi.SelfDrivingToastProviderImpl;
import com.didi.nav.driving.entrance.spi.SelfDrivingTtsProviderImpl;
import com.didi.nav.driving.entrance.spi.SelfDrivingWebProviderImpl;
import com.didi.nav.driving.entrance.spi.UserInfoProviderImpl;
import com.didi.nav.driving.glide4x.adapter.GlideWrapperProviderImpl;
import com.didi.nav.driving.glidewrapper.spi.GlideWrapperProvider;
import com.didi.nav.driving.sdk.base.activitystack.IDolphinActivityStackHandler;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingBIProvider;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingBaseProvider;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingBizProvider;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingRouterProvider;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingToastProvider;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingTtsProvider;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingWebProvider;
import com.didi.nav.driving.sdk.carmgr.RestrictProviderImpl;
import com.didi.nav.driving.sdk.provider.DriverDolphinProvider;
import com.didi.nav.driving.sdk.provider.SelfDrivingProvider;
import com.didi.nav.sdk.common.provider.NavToastProvider;
import com.didi.nav.sdk.common.provider.NavTtsBroadcastProvider;
import com.didi.nav.sdk.common.providerimpl.NaviAssistantLogProviderImpl;
import com.didi.nav.ui.provider.DrivingRestrictProvider;
import com.didi.nav.ui.provider.NavToastProviderImpl;
import com.didi.nav.ui.provider.NaviAssistantTTsProviderImpl;
import com.didi.pay.TestEnvTool;
import com.didi.pay.app.CashierApplication;
import com.didi.pay.app.CashierDeferTask;
import com.didi.pay.net.CashierInterception;
import com.didi.pay.web.CMBWebIntent;
import com.didi.pay.web.CouponWebIntent;
import com.didi.pay.web.EnterpriseWebIntent;
import com.didi.pay.web.WebActivityIntent;
import com.didi.payment.wallet.china.web.WalletWebActivityIntent;
import com.didi.payment.wallet.china.web.WalletWebPageActionRegisterImpl;
import com.didi.sdk.apollo.ApolloIncubator;
import com.didi.sdk.app.delegate.ApplicationDelegate;
import com.didi.sdk.app.initialize.idle.DeferTask;
import com.didi.sdk.component.protocol.IPushComponent;
import com.didi.sdk.component.protocol.IPushDispatcher;
import com.didi.sdk.component.protocol.IThirdPushExtendConfigService;
import com.didi.sdk.data.Incubator;
import com.didi.sdk.envsetbase.toolbase.IEnvTool;
import com.didi.sdk.messagecenter.dispatcher.PushDispatcherImpl;
import com.didi.sdk.messagecenter.init.PushIncubator;
import com.didi.sdk.omega.OmegaIncubator;
import com.didi.sdk.push.HwPushComponent;
import com.didi.sdk.push.ISetting;
import com.didi.sdk.push.LogEventHandler;
import com.didi.sdk.push.PushCommonAdapterSetting;
import com.didi.sdk.push.PushConnectionListener;
import com.didi.sdk.push.PushInitedListener;
import com.didi.sdk.push.PushReConnectionHandler;
import com.didi.sdk.push.dpush.DiDiPushComponent;
import com.didi.sdk.push.log.LogEventListener;
import com.didi.sdk.push.mi.MiPushComponent;
import com.didi.sdk.push.oppo.OppoPushComponent;
import com.didi.sdk.push.ui.LogEventStateHandler;
import com.didi.sdk.push.vivo.VivoPushComponent;
import com.didi.security.wireless.adapter.AuthInterceptor;
import com.didi.security.wireless.adapter.SignInterceptor;
import com.didi.thanos.cf.CFThanosContextProvider;
import com.didi.thanos.weex.ThanosContext;
import com.didi.unifylogin.api.ILoginActionApi;
import com.didi.unifylogin.api.ILoginConfigApi;
import com.didi.unifylogin.api.ILoginFacade;
import com.didi.unifylogin.api.ILoginFunctionApi;
import com.didi.unifylogin.api.ILoginStoreApi;
import com.didi.unifylogin.api.LoginActionApi;
import com.didi.unifylogin.api.LoginConfigApi;
import com.didi.unifylogin.api.LoginFacadeApi;
import com.didi.unifylogin.api.LoginFunctionApi;
import com.didi.unifylogin.api.LoginStoreApi;
import com.didi.unifylogin.base.net.LoginNetInterceptor;
import com.didi.universal.pay.biz.hybird.UniversalCouponsIntent;
import com.didi.universal.pay.biz.hybird.UniversalEnterprisePayIntent;
import com.didi.universal.pay.sdk.method.bankPay.BankPayIntent;
import com.didi.universal.pay.sdk.web.UniversalWebPageActionRegisterImpl;
import com.didi.zxing.barcodescanner.DecodeConfig;
import com.didichuxing.diface.greatwall.DFComponentImpl;
import com.didichuxing.foundation.net.rpc.http.HttpClientConverter;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClientFactory;
import com.didichuxing.foundation.net.rpc.http.InterceptorConverter;
import com.didichuxing.foundation.rpc.RpcClientFactory;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.util.Converter;
import com.didichuxing.security.challenge.DiChallengeInterceptor;
import com.mirilio.settinguserinfo.UserInfoProvider;
import com.valrelin.adapter.psnger.apollo.MFEApolloService;
import com.valrelin.adapter.psnger.bridge.hummer.MFENetworkService;
import com.valrelin.adapter.psnger.bridge.hummer.MFETrackService;
import com.valrelin.adapter.psnger.log.MFELoggerService;
import com.valrelin.adapter.psnger.store.MFEStoreService;
import com.valrelin.service.IMFEApolloService;
import com.valrelin.service.IMFELoggerService;
import com.valrelin.service.IMFENetworkService;
import com.valrelin.service.IMFEStoreService;
import com.valrelin.service.IMFETrackService;
import com.weltetor.loc.transfer.adapter.IBTServiceInfoProvider;
import com.garmetro.charge.hybrid.CFWebClientDelegate;
import com.garmetro.charge.location.ChargeDriverDolphinProviderImpl;
import com.garmetro.charge.location.ChargeDrivingProviderImpl;
import com.garmetro.charge.location.ChargeNavTtsBroadcastProviderImpl;
import com.garmetro.charge.net.interceptor.HeaderInterceptor;
import com.garmetro.charge.push.ThirdPushConfigService;
import com.garmetro.charge.scan.DecodeConfigImpl;
import com.garmetro.garvilix.hybrid.framework.IWebClientDelegate;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * <p>服务注册。</p>
 */
public abstract class ServiceRegistry {

    /**
     * The class is abstract and its constructor is private, so no instance can be made and nothing
     * outside this class can extend it. All state lives in the two static maps.
     */
    private ServiceRegistry() {
    }

    /**
     * Adds providerClass as an implementation of serviceClass and gives it a factory that builds
     * instances by reflection. The bound P extends S makes the compiler reject a provider that is
     * not a subtype of the service, which is what lets get return a Set of Class<? extends S>
     * later. If the class is already listed for the service, it keeps its place in the set, but
     * its factory is replaced by this reflective one.
     */
    public static synchronized <S, P extends S> void register(Class<S> serviceClass, final Class<P> providerClass) {
        // Both checks run before anything is stored, so a null argument leaves the maps unchanged.
        // The private overload used by the static block has no such checks.
        if (serviceClass == null) {
            throw new IllegalArgumentException("service class is null");
        }
        if (providerClass == null) {
            throw new IllegalArgumentException("provider class is null");
        }

        // The factory is stored here, not run. A provider with no accessible no-argument
        // constructor still registers without complaint and fails only when newProvider calls the
        // factory.
        register(serviceClass, providerClass, new Callable<P>() {
            @Override
            public P call() throws Exception {
                // Class.newInstance uses the nullary constructor and passes on whatever that
                // constructor throws, checked exceptions included. It throws
                // InstantiationException or IllegalAccessException when the class cannot be built.
                // newProvider declares throws Exception, so all of these reach its caller.
                return providerClass.newInstance();
            }
        });
    }

    /**
     * Shared step for both kinds of registration: it appends the provider to the set kept for the
     * service and records how to build it. It is private, so only the public overload and the
     * static initializer reach it. The generic bound ties the callable's result type to the
     * provider and the provider to the service.
     */
    private static synchronized <S, P extends S> void register(Class<S> serviceClass, Class<P> providerClass, Callable<P> callable) {
        // A service seen for the first time has no set yet, so a new LinkedHashSet is made. Its
        // insertion order is the order get returns; for IPushComponent that is HwPushComponent,
        // MiPushComponent, VivoPushComponent, OppoPushComponent and then DiDiPushComponent.
        Set<Class<?>> providerClasses = sServices.get(serviceClass);
        if (providerClasses == null) {
            providerClasses = new LinkedHashSet<>();
        }
        // Because this is a set, registering the same provider again under the same service adds
        // no duplicate entry and does not move it.
        providerClasses.add(providerClass);
        // This put is needed for a newly created set. For an existing set it puts the same object
        // back, and LinkedHashMap keeps a re-inserted key in its original position, so the order
        // of services is unchanged.
        sServices.put(serviceClass, providerClasses);

        // The factory is keyed by provider class alone, not by the service and provider together.
        // A provider registered under two services therefore has one factory, and the last
        // registration wins. Classes with the same simple name in different packages are distinct
        // keys.
        sInstantiators.put(providerClass, callable);
    }

    /**
     * Returns the implementation classes for serviceClass in registration order. A service that
     * was never registered yields the shared immutable empty set rather than null, so callers can
     * iterate without a null check.
     */
    public static synchronized <S> Set<Class<? extends S>> get(Class<S> serviceClass) {
        Set<Class<?>> set = sServices.get(serviceClass);
        // The raw cast holds because entries only come in through register, whose bound makes
        // every class in the set extend S. The unmodifiable wrapper is a read-only view over the
        // stored set, not a copy. Later registrations under the same service show up in a set
        // obtained earlier, and add or remove through the view throws
        // UnsupportedOperationException.
        return set == null
                ? Collections.<Class<? extends S>>emptySet()
                : Collections.<Class<? extends S>>unmodifiableSet((Set) set);
    }

    // Map of service class and its providers.
    private static final Map<Class<?>, Set<Class<?>>> sServices = new LinkedHashMap<>();

    /**
     * Builds one instance of providerClass by running its stored factory; the method is
     * package-private. Each call runs the factory again and nothing here keeps the result, so with
     * the factories shown two calls give two separate objects. The class lock is held while the
     * constructor runs. A constructor that calls get or register on the same thread re-enters the
     * lock, while other threads wait until construction ends.
     */
    static synchronized <S> S newProvider(Class<? extends S> providerClass) throws Exception {
        // If providerClass was never registered, the lookup gives null and calling it throws
        // NullPointerException. Otherwise anything the factory throws passes straight through. The
        // cast to S is unchecked and relies on the factory returning an instance of the registered
        // provider class.
        return (S) sInstantiators.get(providerClass).call();
    }

    // Map of provider class and its instantiation invocation.
    private static final Map<Class<?>, Callable<?>> sInstantiators = new LinkedHashMap<>();

    static {
        // Java runs static field initializers and static blocks in textual order, so both maps
        // already exist when this block runs. Moving the block above either field declaration
        // would make these calls dereference null. Class initialization finishes this block before
        // any outside call into the class proceeds, so entries added here come before anything
        // added later through the public register. Each pair passes a Callable that calls the
        // constructor directly instead of using reflection.
        register(Fragment.class, SelfDrivingEntranceFragment.class, new Callable<SelfDrivingEntranceFragment>() {
            @Override
            public SelfDrivingEntranceFragment call() throws Exception {
                // The factory builds a fresh object every time it runs, and the registry keeps no
                // reference to it. Sharing one instance is left to whoever calls newProvider.
                return new SelfDrivingEntranceFragment();
            }
        });
        // This Interceptor is the aoe core type, a separate key from RpcInterceptor further down,
        // so BankOcrInterceptor is not among the classes returned for RpcInterceptor.
        register(Interceptor.class, BankOcrInterceptor.class, new Callable<BankOcrInterceptor>() {
            @Override
            public BankOcrInterceptor call() throws Exception {
                return new BankOcrInterceptor();
            }
        });
        // Most services below have a single provider. For those, get returns a one-element set,
        // but callers still receive a Set and iterate it the same way.
        register(IMHostService.class, IMHostServiceImpl.class, new Callable<IMHostServiceImpl>() {
            @Override
            public IMHostServiceImpl call() throws Exception {
                return new IMHostServiceImpl();
            }
        });
        // IMPluginService is the first service in this block with two providers. Both land in the
        // same set: IMRobotPluginService first, then IMGetStreetPluginService, in the order of
        // these calls.
        register(IMPluginService.class, IMRobotPluginService.class, new Callable<IMRobotPluginService>() {
            @Override
            public IMRobotPluginService call() throws Exception {
                return new IMRobotPluginService();
            }
        });
        register(IMPluginService.class, IMGetStreetPluginService.class, new Callable<IMGetStreetPluginService>() {
            @Override
            public IMGetStreetPluginService call() throws Exception {
                return new IMGetStreetPluginService();
            }
        });
        register(IBtsImageLoader.class, BtsImageLoaderGlideModule.class, new Callable<BtsImageLoaderGlideModule>() {
            @Override
            public BtsImageLoaderGlideModule call() throws Exception {
                return new BtsImageLoaderGlideModule();
            }
        });
        register(IMCmViewUtil.class, IMViewUtilImpl.class, new Callable<IMViewUtilImpl>() {
            @Override
            public IMViewUtilImpl call() throws Exception {
                return new IMViewUtilImpl();
            }
        });
        // DiDiMapProvider and EmptyMapProvider share one service key, with DiDiMapProvider first
        // in the set. The registry makes no choice between them; it only lists both in this order.
        register(DiDiCreateMapProvider.class, DiDiMapProvider.class, new Callable<DiDiMapProvider>() {
            @Override
            public DiDiMapProvider call() throws Exception {
                return new DiDiMapProvider();
            }
        });
        register(DiDiCreateMapProvider.class, EmptyMapProvider.class, new Callable<EmptyMapProvider>() {
            @Override
            public EmptyMapProvider call() throws Exception {
                return new EmptyMapProvider();
            }
        });
        // Nine page proxy classes follow under AbsPlatformWebPageProxy, from CMBWebIntent through
        // WalletWebActivityIntent. get returns all nine in the order of these calls.
        register(AbsPlatformWebPageProxy.class, CMBWebIntent.class, new Callable<CMBWebIntent>() {
            @Override
            public CMBWebIntent call() throws Exception {
                return new CMBWebIntent();
            }
        });
        register(AbsPlatformWebPageProxy.class, CouponWebIntent.class, new Callable<CouponWebIntent>() {
            @Override
            public CouponWebIntent call() throws Exception {
                return new CouponWebIntent();
            }
        });
        register(AbsPlatformWebPageProxy.class, EnterpriseWebIntent.class, new Callable<EnterpriseWebIntent>() {
            @Override
            public EnterpriseWebIntent call() throws Exception {
                return new EnterpriseWebIntent();
            }
        });
        // This WebActivityIntent is the one imported from the pay.web package. A class with the
        // same simple name from another package is registered further down under its full name.
        register(AbsPlatformWebPageProxy.class, WebActivityIntent.class, new Callable<WebActivityIntent>() {
            @Override
            public WebActivityIntent call() throws Exception {
                return new WebActivityIntent();
            }
        });
        register(AbsPlatformWebPageProxy.class, UniversalCouponsIntent.class, new Callable<UniversalCouponsIntent>() {
            @Override
            public UniversalCouponsIntent call() throws Exception {
                return new UniversalCouponsIntent();
            }
        });
        register(AbsPlatformWebPageProxy.class, UniversalEnterprisePayIntent.class, new Callable<UniversalEnterprisePayIntent>() {
            @Override
            public UniversalEnterprisePayIntent call() throws Exception {
                return new UniversalEnterprisePayIntent();
            }
        });
        register(AbsPlatformWebPageProxy.class, BankPayIntent.class, new Callable<BankPayIntent>() {
            @Override
            public BankPayIntent call() throws Exception {
                return new BankPayIntent();
            }
        });
        // This uses the fully qualified name because the simple name WebActivityIntent is already
        // taken by an import. As a different Class object it gets its own slot in the set and its
        // own factory, so the two never overwrite each other in sInstantiators.
        register(AbsPlatformWebPageProxy.class, com.didi.universal.pay.sdk.web.WebActivityIntent.class, new Callable<com.didi.universal.pay.sdk.web.WebActivityIntent>() {
            @Override
            public com.didi.universal.pay.sdk.web.WebActivityIntent call() throws Exception {
                return new com.didi.universal.pay.sdk.web.WebActivityIntent();
            }
        });
        register(AbsPlatformWebPageProxy.class, WalletWebActivityIntent.class, new Callable<WalletWebActivityIntent>() {
            @Override
            public WalletWebActivityIntent call() throws Exception {
                return new WalletWebActivityIntent();
            }
        });
        // Two action registers share IPlatformWebPageActionRegister, with
        // UniversalWebPageActionRegisterImpl ahead of WalletWebPageActionRegisterImpl in the
        // returned set.
        register(IPlatformWebPageActionRegister.class, UniversalWebPageActionRegisterImpl.class, new Callable<UniversalWebPageActionRegisterImpl>() {
            @Override
            public UniversalWebPageActionRegisterImpl call() throws Exception {
                return new UniversalWebPageActionRegisterImpl();
            }
        });
        register(IPlatformWebPageActionRegister.class, WalletWebPageActionRegisterImpl.class, new Callable<WalletWebPageActionRegisterImpl>() {
            @Override
            public WalletWebPageActionRegisterImpl call() throws Exception {
                return new WalletWebPageActionRegisterImpl();
            }
        });
        register(IDidiPayService.class, DidiPayServiceImpl.class, new Callable<DidiPayServiceImpl>() {
            @Override
            public DidiPayServiceImpl call() throws Exception {
                return new DidiPayServiceImpl();
            }
        });
        // Component here is the imported greatwall protocol type, and the key is that exact Class
        // object. A lookup with any other type named Component finds the empty set.
        register(Component.class, DFComponentImpl.class, new Callable<DFComponentImpl>() {
            @Override
            public DFComponentImpl call() throws Exception {
                return new DFComponentImpl();
            }
        });
        register(HawaiiTtsProvider.class, HawaiiTtsProviderImpl.class, new Callable<HawaiiTtsProviderImpl>() {
            @Override
            public HawaiiTtsProviderImpl call() throws Exception {
                return new HawaiiTtsProviderImpl();
            }
        });
        register(NaviAssistantLogProvider.class, NaviAssistantLogProviderImpl.class, new Callable<NaviAssistantLogProviderImpl>() {
            @Override
            public NaviAssistantLogProviderImpl call() throws Exception {
                return new NaviAssistantLogProviderImpl();
            }
        });
        // The service and its implementation often come from different packages; here BIProvider
        // is from the map assistant spi package and AssistantBiProviderImpl is from the driving
        // entrance package. The registry only needs the subtype relation that the generic bound
        // checks.
        register(BIProvider.class, AssistantBiProviderImpl.class, new Callable<AssistantBiProviderImpl>() {
            @Override
            public AssistantBiProviderImpl call() throws Exception {
                return new AssistantBiProviderImpl();
            }
        });
        register(IPermissionProvider.class, IPermissionProviderImpl.class, new Callable<IPermissionProviderImpl>() {
            @Override
            public IPermissionProviderImpl call() throws Exception {
                return new IPermissionProviderImpl();
            }
        });
        register(OrangePresenterProvider.class, OrangePresenterProviderImpl.class, new Callable<OrangePresenterProviderImpl>() {
            @Override
            public OrangePresenterProviderImpl call() throws Exception {
                return new OrangePresenterProviderImpl();
            }
        });
        register(WakeupResDownloadProvider.class, WakeupResDownloadProviderImpl.class, new Callable<WakeupResDownloadProviderImpl>() {
            @Override
            public WakeupResDownloadProviderImpl call() throws Exception {
                return new WakeupResDownloadProviderImpl();
            }
        });
        // An implementation's name need not echo its service's name: VATtsProvider maps to
        // NaviAssistantTTsProviderImpl, and SpeechPageRouter above maps to
        // SelfDrivingSpeechPageProviderImpl.
        register(VATtsProvider.class, NaviAssistantTTsProviderImpl.class, new Callable<NaviAssistantTTsProviderImpl>() {
            @Override
            public NaviAssistantTTsProviderImpl call() throws Exception {
                return new NaviAssistantTTsProviderImpl();
            }
        });
        register(SpeechPageRouter.class, SelfDrivingSpeechPageProviderImpl.class, new Callable<SelfDrivingSpeechPageProviderImpl>() {
            @Override
            public SelfDrivingSpeechPageProviderImpl call() throws Exception {
                return new SelfDrivingSpeechPageProviderImpl();
            }
        });
        register(GlideWrapperProvider.class, GlideWrapperProviderImpl.class, new Callable<GlideWrapperProviderImpl>() {
            @Override
            public GlideWrapperProviderImpl call() throws Exception {
                return new GlideWrapperProviderImpl();
            }
        });
        register(IDolphinActivityStackHandler.class, DolphinActivityStackImpl.class, new Callable<DolphinActivityStackImpl>() {
            @Override
            public DolphinActivityStackImpl call() throws Exception {
                return new DolphinActivityStackImpl();
            }
        });
        // Each of the seven SelfDriving service interfaces from the base spi package gets exactly
        // one implementation in this block, starting here with SelfDrivingBIProvider.
        register(SelfDrivingBIProvider.class, SelfDrivingBIProviderImpl.class, new Callable<SelfDrivingBIProviderImpl>() {
            @Override
            public SelfDrivingBIProviderImpl call() throws Exception {
                return new SelfDrivingBIProviderImpl();
            }
        });
        register(SelfDrivingBaseProvider.class, SelfDrivingBaseProviderImpl.class, new Callable<SelfDrivingBaseProviderImpl>() {
            @Override
            public SelfDrivingBaseProviderImpl call() throws Exception {
                return new SelfDrivingBaseProviderImpl();
            }
        });
        register(SelfDrivingBizProvider.class, SelfDrivingBizProviderImpl.class, new Callable<SelfDrivingBizProviderImpl>() {
            @Override
            public SelfDrivingBizProviderImpl call() throws Exception {
                return new SelfDrivingBizProviderImpl();
            }
        });
        register(SelfDrivingRouterProvider.class, SelfDrivingRouterProviderImpl.class, new Callable<SelfDrivingRouterProviderImpl>() {
            @Override
            public SelfDrivingRouterProviderImpl call() throws Exception {
                return new SelfDrivingRouterProviderImpl();
            }
        });
        register(SelfDrivingToastProvider.class, SelfDrivingToastProviderImpl.class, new Callable<SelfDrivingToastProviderImpl>() {
            @Override
            public SelfDrivingToastProviderImpl call() throws Exception {
                return new SelfDrivingToastProviderImpl();
            }
        });
        register(SelfDrivingTtsProvider.class, SelfDrivingTtsProviderImpl.class, new Callable<SelfDrivingTtsProviderImpl>() {
            @Override
            public SelfDrivingTtsProviderImpl call() throws Exception {
                return new SelfDrivingTtsProviderImpl();
            }
        });
        register(SelfDrivingWebProvider.class, SelfDrivingWebProviderImpl.class, new Callable<SelfDrivingWebProviderImpl>() {
            @Override
            public SelfDrivingWebProviderImpl call() throws Exception {
                return new SelfDrivingWebProviderImpl();
            }
        });
        // DriverDolphinProvider and the following SelfDrivingProvider are each served by one class
        // from the charge location package.
        register(DriverDolphinProvider.class, ChargeDriverDolphinProviderImpl.class, new Callable<ChargeDriverDolphinProviderImpl>() {
            @Override
            public ChargeDriverDolphinProviderImpl call() throws Exception {
                return new ChargeDriverDolphinProviderImpl();
            }
        });
        register(SelfDrivingProvider.class, ChargeDrivingProviderImpl.class, new Callable<ChargeDrivingProviderImpl>() {
            @Override
            public ChargeDrivingProviderImpl call() throws Exception {
                return new ChargeDrivingProviderImpl();
            }
        });
        register(NavToastProvider.class, NavToastProviderImpl.class, new Callable<NavToastProviderImpl>() {
            @Override
            public NavToastProviderImpl call() throws Exception {
                return new NavToastProviderImpl();
            }
        });
        register(NavTtsBroadcastProvider.class, ChargeNavTtsBroadcastProviderImpl.class, new Callable<ChargeNavTtsBroadcastProviderImpl>() {
            @Override
            public ChargeNavTtsBroadcastProviderImpl call() throws Exception {
                return new ChargeNavTtsBroadcastProviderImpl();
            }
        });
        // RestrictProviderImpl is listed under DrivingRestrictProvider. A class can only be listed
        // under a service it is a subtype of, because of the generic bound.
        register(DrivingRestrictProvider.class, RestrictProviderImpl.class, new Callable<RestrictProviderImpl>() {
            @Override
            public RestrictProviderImpl call() throws Exception {
                return new RestrictProviderImpl();
            }
        });
        // ApplicationDelegate and DeferTask each get one cashier implementation here. The registry
        // never runs them; it only records how to construct them.
        register(ApplicationDelegate.class, CashierApplication.class, new Callable<CashierApplication>() {
            @Override
            public CashierApplication call() throws Exception {
                return new CashierApplication();
            }
        });
        register(DeferTask.class, CashierDeferTask.class, new Callable<CashierDeferTask>() {
            @Override
            public CashierDeferTask call() throws Exception {
                return new CashierDeferTask();
            }
        });
        // Five push components share IPushComponent, in the order of these calls. get returns a
        // set of five classes, and each newProvider call on one of them builds a new object.
        register(IPushComponent.class, HwPushComponent.class, new Callable<HwPushComponent>() {
            @Override
            public HwPushComponent call() throws Exception {
                return new HwPushComponent();
            }
        });
        register(IPushComponent.class, MiPushComponent.class, new Callable<MiPushComponent>() {
            @Override
            public MiPushComponent call() throws Exception {
                return new MiPushComponent();
            }
        });
        register(IPushComponent.class, VivoPushComponent.class, new Callable<VivoPushComponent>() {
            @Override
            public VivoPushComponent call() throws Exception {
                return new VivoPushComponent();
            }
        });
        register(IPushComponent.class, OppoPushComponent.class, new Callable<OppoPushComponent>() {
            @Override
            public OppoPushComponent call() throws Exception {
                return new OppoPushComponent();
            }
        });
        register(IPushComponent.class, DiDiPushComponent.class, new Callable<DiDiPushComponent>() {
            @Override
            public DiDiPushComponent call() throws Exception {
                return new DiDiPushComponent();
            }
        });
        // IPushDispatcher and the following IThirdPushExtendConfigService each have one provider
        // in this block.
        register(IPushDispatcher.class, PushDispatcherImpl.class, new Callable<PushDispatcherImpl>() {
            @Override
            public PushDispatcherImpl call() throws Exception {
                return new PushDispatcherImpl();
            }
        });
        register(IThirdPushExtendConfigService.class, ThirdPushConfigService.class, new Callable<ThirdPushConfigService>() {
            @Override
            public ThirdPushConfigService call() throws Exception {
                return new ThirdPushConfigService();
            }
        });
        // Three Incubator implementations are added, in the order PushIncubator, OmegaIncubator,
        // ApolloIncubator. An Incubator registered later through the public register would come
        // after ApolloIncubator.
        register(Incubator.class, PushIncubator.class, new Callable<PushIncubator>() {
            @Override
            public PushIncubator call() throws Exception {
                return new PushIncubator();
            }
        });
        register(Incubator.class, OmegaIncubator.class, new Callable<OmegaIncubator>() {
            @Override
            public OmegaIncubator call() throws Exception {
                return new OmegaIncubator();
            }
        });
        register(Incubator.class, ApolloIncubator.class, new Callable<ApolloIncubator>() {
            @Override
            public ApolloIncubator call() throws Exception {
                return new ApolloIncubator();
            }
        });
        // TestEnvTool is the single IEnvTool provider listed by this block.
        register(IEnvTool.class, TestEnvTool.class, new Callable<TestEnvTool>() {
            @Override
            public TestEnvTool call() throws Exception {
                return new TestEnvTool();
            }
        });
        register(ISetting.class, PushCommonAdapterSetting.class, new Callable<PushCommonAdapterSetting>() {
            @Override
            public PushCommonAdapterSetting call() throws Exception {
                return new PushCommonAdapterSetting();
            }
        });
        // PushConnectionListener has two providers, with PushReConnectionHandler ahead of
        // PushInitedListener.
        register(PushConnectionListener.class, PushReConnectionHandler.class, new Callable<PushReConnectionHandler>() {
            @Override
            public PushReConnectionHandler call() throws Exception {
                return new PushReConnectionHandler();
            }
        });
        register(PushConnectionListener.class, PushInitedListener.class, new Callable<PushInitedListener>() {
            @Override
            public PushInitedListener call() throws Exception {
                return new PushInitedListener();
            }
        });
        // LogEventListener also has two providers, LogEventHandler first and then
        // LogEventStateHandler.
        register(LogEventListener.class, LogEventHandler.class, new Callable<LogEventHandler>() {
            @Override
            public LogEventHandler call() throws Exception {
                return new LogEventHandler();
            }
        });
        register(LogEventListener.class, LogEventStateHandler.class, new Callable<LogEventStateHandler>() {
            @Override
            public LogEventStateHandler call() throws Exception {
                return new LogEventStateHandler();
            }
        });
        register(ThanosContext.class, CFThanosContextProvider.class, new Callable<CFThanosContextProvider>() {
            @Override
            public CFThanosContextProvider call() throws Exception {
                return new CFThanosContextProvider();
            }
        });
        // Each of the five login interfaces that follow maps to its own single implementation, so
        // get returns a one-element set for each of them.
        register(ILoginActionApi.class, LoginActionApi.class, new Callable<LoginActionApi>() {
            @Override
            public LoginActionApi call() throws Exception {
                return new LoginActionApi();
            }
        });
        register(ILoginConfigApi.class, LoginConfigApi.class, new Callable<LoginConfigApi>() {
            @Override
            public LoginConfigApi call() throws Exception {
                return new LoginConfigApi();
            }
        });
        register(ILoginFacade.class, LoginFacadeApi.class, new Callable<LoginFacadeApi>() {
            @Override
            public LoginFacadeApi call() throws Exception {
                return new LoginFacadeApi();
            }
        });
        register(ILoginFunctionApi.class, LoginFunctionApi.class, new Callable<LoginFunctionApi>() {
            @Override
            public LoginFunctionApi call() throws Exception {
                return new LoginFunctionApi();
            }
        });
        register(ILoginStoreApi.class, LoginStoreApi.class, new Callable<LoginStoreApi>() {
            @Override
            public LoginStoreApi call() throws Exception {
                return new LoginStoreApi();
            }
        });
        register(DecodeConfig.class, DecodeConfigImpl.class, new Callable<DecodeConfigImpl>() {
            @Override
            public DecodeConfigImpl call() throws Exception {
                return new DecodeConfigImpl();
            }
        });
        // HttpRpcClientFactory is the only RpcClientFactory listed in this block.
        register(RpcClientFactory.class, HttpRpcClientFactory.class, new Callable<HttpRpcClientFactory>() {
            @Override
            public HttpRpcClientFactory call() throws Exception {
                return new HttpRpcClientFactory();
            }
        });
        // Six RpcInterceptor providers follow, in this order: AuthInterceptor,
        // CashierInterception, LoginNetInterceptor, HeaderInterceptor, DiChallengeInterceptor,
        // SignInterceptor. The set keeps exactly this sequence; the registry itself only stores
        // it.
        register(RpcInterceptor.class, AuthInterceptor.class, new Callable<AuthInterceptor>() {
            @Override
            public AuthInterceptor call() throws Exception {
                return new AuthInterceptor();
            }
        });
        register(RpcInterceptor.class, CashierInterception.class, new Callable<CashierInterception>() {
            @Override
            public CashierInterception call() throws Exception {
                return new CashierInterception();
            }
        });
        register(RpcInterceptor.class, LoginNetInterceptor.class, new Callable<LoginNetInterceptor>() {
            @Override
            public LoginNetInterceptor call() throws Exception {
                return new LoginNetInterceptor();
            }
        });
        register(RpcInterceptor.class, HeaderInterceptor.class, new Callable<HeaderInterceptor>() {
            @Override
            public HeaderInterceptor call() throws Exception {
                return new HeaderInterceptor();
            }
        });
        register(RpcInterceptor.class, DiChallengeInterceptor.class, new Callable<DiChallengeInterceptor>() {
            @Override
            public DiChallengeInterceptor call() throws Exception {
                return new DiChallengeInterceptor();
            }
        });
        register(RpcInterceptor.class, SignInterceptor.class, new Callable<SignInterceptor>() {
            @Override
            public SignInterceptor call() throws Exception {
                return new SignInterceptor();
            }
        });
        // Converter has two providers, HttpClientConverter before InterceptorConverter.
        register(Converter.class, HttpClientConverter.class, new Callable<HttpClientConverter>() {
            @Override
            public HttpClientConverter call() throws Exception {
                return new HttpClientConverter();
            }
        });
        register(Converter.class, InterceptorConverter.class, new Callable<InterceptorConverter>() {
            @Override
            public InterceptorConverter call() throws Exception {
                return new InterceptorConverter();
            }
        });
        register(UserInfoProvider.class, UserInfoProviderImpl.class, new Callable<UserInfoProviderImpl>() {
            @Override
            public UserInfoProviderImpl call() throws Exception {
                return new UserInfoProviderImpl();
            }
        });
        // Each of the five IMFE service interfaces maps one-to-one to the MFE class of the
        // matching name.
        register(IMFEApolloService.class, MFEApolloService.class, new Callable<MFEApolloService>() {
            @Override
            public MFEApolloService call() throws Exception {
                return new MFEApolloService();
            }
        });
        register(IMFELoggerService.class, MFELoggerService.class, new Callable<MFELoggerService>() {
            @Override
            public MFELoggerService call() throws Exception {
                return new MFELoggerService();
            }
        });
        register(IMFENetworkService.class, MFENetworkService.class, new Callable<MFENetworkService>() {
            @Override
            public MFENetworkService call() throws Exception {
                return new MFENetworkService();
            }
        });
        register(IMFEStoreService.class, MFEStoreService.class, new Callable<MFEStoreService>() {
            @Override
            public MFEStoreService call() throws Exception {
                return new MFEStoreService();
            }
        });
        register(IMFETrackService.class, MFETrackService.class, new Callable<MFETrackService>() {
            @Override
            public MFETrackService call() throws Exception {
                return new MFETrackService();
            }
        });
        // The exact Class BTServiceInfoProviderImp is the key for its factory, so newProvider must
        // be called with that class.
        register(IBTServiceInfoProvider.class, BTServiceInfoProviderImp.class, new Callable<BTServiceInfoProviderImp>() {
            @Override
            public BTServiceInfoProviderImp call() throws Exception {
                return new BTServiceInfoProviderImp();
            }
        });
        // This is the last entry of the block. Once this call returns, class initialization ends,
        // and every later register call appends after the entries listed here.
        register(IWebClientDelegate.class, CFWebClientDelegate.class, new Callable<CFWebClientDelegate>() {
            @Override
            public CFWebClientDelegate call() throws Exception {
                return new CFWebClientDelegate();
            }
        });
    }

}
