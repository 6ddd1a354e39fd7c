/*
 * Builds the app's object graph as a chain of nested components. A builder creates the
 * application-wide component, which hands out activity-retained components; these create activity
 * components, which in turn create fragment and view-model components, and each one keeps
 * references to the parents it was built from. Application-wide objects are built on first request
 * by one id-switched provider and then cached. View models are built fresh on each request by a
 * second id-switched provider. View models are looked up by fully qualified class name: the
 * activity component publishes the names it accepts, and the view-model component maps the same
 * names to providers. Every Context and Application used for databases, preferences and settings
 * comes from the one ApplicationContextModule given to the builder.
 */
package com.utils.common.app;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import beldezo.cdrcompose.cdr.data.local.CdrDatabase;
import beldezo.cdrcompose.cdr.data.repositories.CdrRepository;
import beldezo.cdrcompose.cdr.ui.activites.ComposeCDRActivity;
import beldezo.cdrcompose.cdr.ui.fragments.CdrBottomSheetDialogFragment;
import beldezo.cdrcompose.cdr.ui.screens.cdr.CdrViewModel;
import beldezo.cdrcompose.cdr.ui.screens.selection.SelectionViewModel;
import beldezo.radius.RadiusPickerScreen;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.welderel.RailSettingsManager;
import com.welderel.car.view.CarBookingActivity;
import com.welderel.flightmodify.data.ModifyFlightDataSource;
import com.welderel.flightmodify.data.ModifyFlightRepository;
import com.welderel.flightmodify.ui.ModifyFlightFareRulesFragment;
import com.welderel.flightmodify.ui.ModifyInTripViewModel;
import com.welderel.newsearch.NewSearchActivity;
import com.welderel.policyguidance.view.PolicyGuidanceNotificationActivity;
import com.welderel.policyguidance.viewModel.PolicyGuidanceVM;
import com.welderel.rail.data.di.RailTicketsRepositoryProvider;
import com.welderel.rail.data.di.CommonHelperProvider;
import com.welderel.rail.data.di.RailItineraryRepositoryProvider;
import com.welderel.rail.data.di.RailTicketsLocalProvider;
import com.welderel.rail.data.di.RailTicketsRemoteProvider;
import com.welderel.rail.data.local.rail_tickets.db.RailTicketsDao;
import com.welderel.rail.data.local.rail_tickets.db.RailTicketsDatabase;
import com.welderel.rail.ui.activities.rail_booking.RailBookingActivity;
import com.welderel.rail.ui.activities.rail_booking.RailBookingViewModel;
import com.welderel.rail.ui.activities.rail_station_search.RailStationSearchActivity;
import com.welderel.rail.ui.activities.rail_station_search.RailStationSearchViewModel;
import com.welderel.rail.ui.activities.rail_tickets.TrainTicketsActivity;
import com.welderel.rail.ui.screens.rail_card.card_edit_screen.CardEditViewModel;
import com.welderel.rail.ui.screens.rail_card.card_screen.RailCardPickerScreen;
import com.welderel.rail.ui.screens.rail_card.card_screen.RailCardPickerScreenViewModel;
import com.welderel.rail.ui.screens.rail_check_out.RailCheckOutViewModel;
import com.welderel.rail.ui.screens.rail_collect_stations.CollectStationsViewModel;
import com.welderel.rail.ui.screens.rail_itinerary_creation.RailItineraryCreationViewModel;
import com.welderel.rail.ui.screens.rail_search_results.RailSearchResultsViewModel;
import com.welderel.rail.ui.screens.rail_seat_preferences.RailSeatPreferencesViewModel;
import com.welderel.rail.ui.screens.rail_stops.RailStopsViewModel;
import com.welderel.rail.ui.screens.rail_ticket.RailTicketViewModel;
import com.welderel.rail.ui.screens.rail_ticket_conditions.RailTicketConditionsViewModel;
import com.welderel.rail.ui.screens.rail_tickets.RailTicketsViewModel;
import com.welderel.rail.ui.views.rail_age_picker.AgePickerCompose;
import com.welderel.rail.ui.views.rail_time_picker.time_picker.TimePickerCompose;
import com.welderel.rail.ui.views.rail_traveler_information.TravelerInformationEditViewModel;
import com.welderel.travelalerts.destinationintelligence.data.destint.DestIntRemoteDataSource;
import com.welderel.travelalerts.destinationintelligence.data.destint.DestIntRepository;
import com.welderel.travelalerts.destinationintelligence.ui.DestinationIntelligenceActivity;
import com.welderel.travelalerts.destinationintelligence.ui.DestinationIntelligenceViewModel;
import com.welderel.telnetia.optimization.data.TADataSource;
import com.welderel.telnetia.optimization.ui_update.viewmodels.TAViewModel;
import com.welderel.tripapproval.approvetrip.ui.ApproveTripActivity;
import com.welderel.tripapproval.approvetrip.ui.ApproveTripFragment;
import com.welderel.tripapproval.approvetrip.viewmodel.ApproveTripVM;
import com.welderel.tripapproval.data.repository.PlaceDetailsDataSource;
import com.welderel.tripapproval.data.repository.TripApprovalRequestDataSource;
import com.welderel.tripapproval.ui.TripApprovalActivity;
import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddCarViewModel;
import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddFlightViewModel;
import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddHotelViewModel;
import com.welderel.tripapproval.ui.viewmodel.TripApprovalDetailsViewModel;
import com.welderel.tripapproval.ui.viewmodel.TripApprovalSuccessViewModel;
import com.welderel.tripapproval.ui.viewmodel.TripApprovalSummaryViewModel;
import com.welderel.ui.activities.HomeActivity;
import com.welderel.ui.activities.singlepane.ItemViewRootActivity;
import com.welderel.ui.views_compose.PDFViewActivity;

import flight.dorrovik.oneway.DorroVikOneWayFlightsListActivity;
import flight.dorrovik.ui.DorroVikFlowActivity;
import flight.flight_modify.data.entities.message.ModifyMessageDataSource;
import flight.flight_modify.data.entities.shopping.ModifyShoppingDataSource;
import flight.flight_modify.ui.ModifyViewModel;
import flight.flight_modify.ui.activities.ModifiedFlightsActivity;
import flight.flight_modify.ui.screens.resultsScreen.ResultScreenViewModel;
import flight.flight_modify.ui.screens.review_screen.ReviewViewModel;

import hotel.search.ui.HotelBookingCwtActivity;

import java.util.Map;
import java.util.Set;

/**
 * Holds no state of its own. Its one static method hands out the builder, and the nested classes
 * carry the component state.
 */
public abstract class DaggerAppComponent {
  /**
   * Returns a fresh builder on each call. Nothing is shared between builders until build() creates
   * a component.
   */
  public static ApplicationComponentBuilder builder() {
    return new ApplicationComponentBuilder();
  }

  /**
   * Collects the single required module before build(). The private constructor leaves builder()
   * as the way to obtain an instance.
   */
  public static final class ApplicationComponentBuilder {
    /**
     * Stays null until setApplicationModule is called. There is no default, so build() checks this
     * field explicitly.
     */
    private dagger.hilt.android.internal.modules.ApplicationContextModule applicationModule;

    private ApplicationComponentBuilder() {
    }

    /**
     * Rejects null at once through checkNotNull (NullPointerException), so a missing module is
     * reported here rather than inside a provider later. A second call replaces the earlier
     * module. It returns the same builder so calls can be chained.
     */
    public ApplicationComponentBuilder setApplicationModule(
        dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModule) {
      this.applicationModule = dagger.internal.Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Each call constructs a new SingletonComponentImpl. Calling build() twice therefore yields
     * two independent graphs whose cached singletons, databases and preference handles are not
     * shared.
     */
    public ServiceComponentBase build() {
      // Throws IllegalStateException if setApplicationModule was never called. Without this check
      // the component would hold a null module and would fail only when a Context is first needed.
      dagger.internal.Preconditions.checkBuilderRequirement(applicationModule, dagger.hilt.android.internal.modules.ApplicationContextModule.class);
      return new SingletonComponentImpl(
          applicationModule);
    }
  }

  /**
   * Application-wide component. It has one memoized provider field per cached binding, plus helper
   * methods that build uncached objects on every call. Construction assigns every provider field
   * before any provider can be asked for a value.
   */
  private static final class SingletonComponentImpl extends ServiceComponentBase {
    /**
     * Alias of this that is handed to each SwitchingProvider, so the providers can read this
     * component's fields at the moment get() runs.
     */
    private final SingletonComponentImpl self = this;

    /**
     * Source of the application Context and Application. Every binding in this file that needs
     * either one, in singleton and view-model providers alike, reads it through this field.
     */
    private final dagger.hilt.android.internal.modules.ApplicationContextModule applicationModuleRef;

    /**
     * Holds the single ApiService from id 2. The rail remote data sources of ids 1, 13, 18, 21,
     * 23, 25, 27, 29 and 31 are each built from it, so they all share one instance.
     */
    private dagger.internal.Provider happyDownloadManagerProvider;

    private dagger.internal.Provider railProfileRemoteDataSourceProvider;

    /**
     * One SharedPreferences handle (id 4) backs both the rail profile DAO (id 3) and the rail card
     * local source (id 19).
     */
    private dagger.internal.Provider sharedPreferencesProvider;

    private dagger.internal.Provider railProfileDaoProvider;

    private dagger.internal.Provider railProfileRepositoryProvider;

    /**
     * Read as RailSettingsManager by id 12 and by sixteen view-model cases. Because the value is
     * cached, all of those readers hold one instance for the life of this component.
     */
    private dagger.internal.Provider railSettingsManagerProvider;

    /**
     * Holds whatever ContextModule.provideContextDependency returns (id 6). Readers cast it to
     * TimeFormatter, and it is also an input to TripCostCalculator (id 7).
     */
    private dagger.internal.Provider timeFormatterProvider;

    private dagger.internal.Provider tripCostCalculatorProvider;

    private dagger.internal.Provider userSettingsProvider;

    private dagger.internal.Provider resourceStringsProvider;

    /**
     * Cdr database (id 11). It is cached so the SavedResultDao of id 10, and through it both Cdr
     * repository helpers, work against one database instance.
     */
    private dagger.internal.Provider cdrDatabaseProvider;

    private dagger.internal.Provider savedResultDaoProvider;

    private dagger.internal.Provider railSearchRemoteDataSourceProvider;

    private dagger.internal.Provider railSearchRepositoryProvider;

    private dagger.internal.Provider destIntRemoteDataSourceProvider;

    private dagger.internal.Provider modifyFlightDataSourceProvider;

    private dagger.internal.Provider modifyFlightRepositoryProvider;

    private dagger.internal.Provider railCardRemoteDataSourceProvider;

    private dagger.internal.Provider railCardLocalDataSourceProvider;

    private dagger.internal.Provider railCardsRepositoryProvider;

    private dagger.internal.Provider railBookingRemoteDataSourceProvider;

    private dagger.internal.Provider railBookingRepositoryProvider;

    private dagger.internal.Provider railSearchResultsRemoteDataSourceProvider;

    private dagger.internal.Provider railSearchResultsRepositoryProvider;

    private dagger.internal.Provider railItineraryRemoteDataSourceProvider;

    private dagger.internal.Provider railItineraryRepositoryProvider;

    private dagger.internal.Provider railStopsRemoteDataSourceProvider;

    private dagger.internal.Provider railStopsRepositoryProvider;

    private dagger.internal.Provider railFareTypeDisclaimerRemoteDataSourceProvider;

    private dagger.internal.Provider railFareTypeDisclaimerRepositoryProvider;

    private dagger.internal.Provider railTicketsRemoteDataSourceProvider;

    /**
     * Database for rail tickets (id 34). It sits at the bottom of the tickets chain and is opened
     * once, on the first request for any binding above it.
     */
    private dagger.internal.Provider railTicketsDatabaseProvider;

    private dagger.internal.Provider railTicketsDaoProvider;

    private dagger.internal.Provider railTicketsLocalDataSourceProvider;

    private dagger.internal.Provider railTicketsRepositoryProvider;

    private dagger.internal.Provider modifyShoppingDataSourceProvider;

    private dagger.internal.Provider modifyShoppingRepositoryProvider;

    private dagger.internal.Provider modifyMessageDataSourceProvider;

    private dagger.internal.Provider modifyMessageRepositoryProvider;

    /**
     * TADataSource from id 40. Its only reader is the TravelersRepository of id 39.
     */
    private dagger.internal.Provider taDataSourceProvider;

    private dagger.internal.Provider travelersRepositoryProvider;

    /**
     * Holds the TripApprovalDataStore from id 42. getTripApprovalStore wraps it anew on each call,
     * but every wrapper sits over this one data store.
     */
    private dagger.internal.Provider tripApprovalDataStoreProvider;

    /**
     * Filled by id 41 (ApproveTripUseCaseModule). View-model case 34 casts the value to
     * CarLocationUseCase.
     */
    private dagger.internal.Provider carLocationUseCaseProvider;

    /**
     * Filled by id 43 (PlaceDetailsUseCaseModule). View-model case 35 casts the value to
     * FlightDetailsUseCase.
     */
    private dagger.internal.Provider flightDetailsUseCaseProvider;

    /**
     * Filled by id 44 (TripDetailsUseCaseModule). View-model case 36 casts the value to
     * HotelLocationUseCase.
     */
    private dagger.internal.Provider hotelLocationUseCaseProvider;

    /**
     * Both steps must finish before the component is used. No provider runs during construction,
     * so no object is created until the first get().
     */
    private SingletonComponentImpl(dagger.hilt.android.internal.modules.ApplicationContextModule applicationModuleParam) {
      this.applicationModuleRef = applicationModuleParam;
      initialize(applicationModuleParam);

    }

    /**
     * Builds a Cdr repository through RepositoryModule on each call, and view-model case 5 is its
     * caller. provideCdrRemoteDataSource is called again every time, while the SavedResultDao is
     * the cached one. As a result, separate repositories share a single DAO.
     */
    private beldezo.cdrcompose.cdr.data.repositories.BaseCdrRepository getBaseCdrRepository() {
      return beldezo.cdrcompose.cdr.data.di.RepositoryModule.provideCdrRepository(beldezo.cdrcompose.cdr.data.di.RemoteDataSourceModule.provideCdrRemoteDataSource(), (beldezo.cdrcompose.cdr.data.local.SavedResultDao) savedResultDaoProvider.get());
    }

    /**
     * Wraps each SwitchingProvider in DoubleCheck, which runs get() at most once, under a lock,
     * and returns the cached result afterwards. Every binding here is therefore a lazily built
     * singleton for this component. The ids do not follow field order, because a provider reads
     * its dependency fields only when get() runs. The fields just need to be assigned before the
     * first get(), which the constructor guarantees. Each id must match its case in
     * SwitchingProvider.get().
     */
    private void initialize(final dagger.hilt.android.internal.modules.ApplicationContextModule applicationModuleParam) {
      this.happyDownloadManagerProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 2));
      this.railProfileRemoteDataSourceProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 1));
      this.sharedPreferencesProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 4));
      this.railProfileDaoProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 3));
      // Worked chain: the first railProfileRepositoryProvider.get() runs id 0. Id 0 asks id 1,
      // which asks id 2 for the ApiService, and then asks id 3, which asks id 4 for
      // SharedPreferences. Five objects are created once, and later calls return the cached
      // repository.
      this.railProfileRepositoryProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 0));
      this.railSettingsManagerProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 5));
      this.timeFormatterProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 6));
      this.tripCostCalculatorProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 7));
      this.userSettingsProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 8));
      this.resourceStringsProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 9));
      this.cdrDatabaseProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 11));
      this.savedResultDaoProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 10));
      this.railSearchRemoteDataSourceProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 13));
      this.railSearchRepositoryProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 12));
      this.destIntRemoteDataSourceProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 14));
      this.modifyFlightDataSourceProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 16));
      this.modifyFlightRepositoryProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 15));
      this.railCardRemoteDataSourceProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 18));
      this.railCardLocalDataSourceProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 19));
      this.railCardsRepositoryProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 17));
      this.railBookingRemoteDataSourceProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 21));
      this.railBookingRepositoryProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 20));
      this.railSearchResultsRemoteDataSourceProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 23));
      this.railSearchResultsRepositoryProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 22));
      this.railItineraryRemoteDataSourceProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 25));
      this.railItineraryRepositoryProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 24));
      this.railStopsRemoteDataSourceProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 27));
      this.railStopsRepositoryProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 26));
      this.railFareTypeDisclaimerRemoteDataSourceProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 29));
      this.railFareTypeDisclaimerRepositoryProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 28));
      this.railTicketsRemoteDataSourceProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 31));
      // The deepest chain in this component: id 30 needs ids 31 and 32, id 32 needs id 33, and id
      // 33 needs the database of id 34, which is built from the application Context.
      this.railTicketsDatabaseProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 34));
      this.railTicketsDaoProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 33));
      this.railTicketsLocalDataSourceProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 32));
      this.railTicketsRepositoryProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 30));
      this.modifyShoppingDataSourceProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 36));
      this.modifyShoppingRepositoryProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 35));
      this.modifyMessageDataSourceProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 38));
      this.modifyMessageRepositoryProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 37));
      this.taDataSourceProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 40));
      this.travelersRepositoryProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 39));
      this.tripApprovalDataStoreProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 42));
      this.carLocationUseCaseProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 41));
      this.flightDetailsUseCaseProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 43));
      this.hotelLocationUseCaseProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(self, 44));

    }

    /**
     * Not cached: each call builds a new PlaceDetailsDataSource from the application Context. Ids
     * 41, 43 and 44 each call it once, when they are first built.
     */
    private PlaceDetailsDataSource getPlaceDetailsDataSource() {
      return new PlaceDetailsDataSource(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationModuleRef));
    }

    /**
     * Passes the result of getSettingsManager to RadiusPickerProvider. It runs again for each
     * RadiusViewModel that view-model case 12 builds, because nothing here caches it.
     */
    private beldezo.radius.RadiusOptions getRadiusOptions() {
      return beldezo.radius.RadiusPickerProvider.provideRadiusPicker(getSettingsManager());
    }

    /**
     * Not cached: calls AppContextModule.provideAppContext with the application Context every
     * time. Its callers are getRadiusOptions and id 8, and only id 8 keeps the result, cached
     * inside userSettingsProvider.
     */
    private SettingsManager getSettingsManager() {
      return com.welderel.tripapproval.data.di.AppContextModule.provideAppContext(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationModuleRef));
    }

    /**
     * Wraps the cached data store of id 42 through RepositoryModule on each call. Ids 41, 43 and
     * 44 and view-model cases 37 to 40 each call it, so they hold separate wrappers over one data
     * store.
     */
    private com.welderel.tripapproval.domain.repository.TripApprovalStore getTripApprovalStore() {
      return com.welderel.tripapproval.data.di.RepositoryModule.provideRepository((com.welderel.tripapproval.data.manager.TripApprovalDataStore) tripApprovalDataStoreProvider.get());
    }

    /**
     * Exposes the cached repository of id 0. This is the same instance injected into
     * RailSeatPreferencesViewModel (view-model case 19). If this is the first request, it builds
     * the whole rail profile chain.
     */
    @Override
    public com.welderel.rail.data.repositories.rail_profile.RailProfileRepositoryImpl getRailProfile() {
      return (com.welderel.rail.data.repositories.rail_profile.RailProfileRepositoryImpl) railProfileRepositoryProvider.get();
    }

    /**
     * Returns an empty immutable set on every call, so callers find no entries in this binding.
     */
    @Override
    public Set getDisableFragmentGetContextFix() {
      return ImmutableSet.of();
    }

    /**
     * The body is empty, so this call assigns nothing to the application object.
     */
    @Override
    public void inject(LocalApplicationBase application) {
    }

    /**
     * Returns a new builder per call, tied to this component. Each retained component built from
     * it reads these same cached singletons.
     */
    @Override
    public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(self);
    }

    // Creates the singleton binding selected by id.
    private static final class SwitchingProvider implements dagger.internal.Provider {
      /**
       * Back-reference used to read the component's provider fields and module when get() runs.
       */
      private final SingletonComponentImpl singletonComponentImpl;

      /**
       * Chooses the case in get(). It is fixed when initialize creates the provider and must match
       * one of the cases 0 to 44.
       */
      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonComponentImpl, int id) {
        this.singletonComponentImpl = singletonComponentImpl;
        this.id = id;
      }

      /**
       * Caches nothing itself; DoubleCheck is what keeps each id to a single run. Cases reach
       * other bindings through the component's provider fields, so a dependency already built on
       * another path is reused instead of rebuilt.
       */
      @Override
      public Object get() {
        switch (id) {
          // Rail profile repository from the remote source of id 1 and the DAO of id 3.
          // getRailProfile and view-model case 19 both read it.
          case 0:
          return com.welderel.rail.data.di.RailProfileRepositoryProvider.provide((com.welderel.rail.data.remote.rail_profile.RailProfileRemoteDataSource) singletonComponentImpl.railProfileRemoteDataSourceProvider.get(), (com.welderel.rail.data.local.rail_profile.RailProfileDao) singletonComponentImpl.railProfileDaoProvider.get());
          // The ApiService of id 2 is cast on the way in. If id 2 returned another type, this cast
          // would throw ClassCastException on first use.
          case 1:
          return com.welderel.rail.data.di.RailProfileRemoteProvider.provide((com.utils.common.utils.download.happydownload.base.ApiService) singletonComponentImpl.happyDownloadManagerProvider.get());
          // Takes no inputs. Its result is the ApiService shared by every rail remote data source
          // in this switch.
          case 2:
          return com.welderel.rail.data.di.HappyDownloadManagerProvider.provide();
          // Rail profile DAO built from the SharedPreferences of id 4.
          case 3:
          return com.welderel.rail.data.di.RailProfileLocalProvider.provide((SharedPreferences) singletonComponentImpl.sharedPreferencesProvider.get());
          // SharedPreferences obtained from the application Context. It is cached so that ids 3
          // and 19 share one handle.
          case 4:
          return com.welderel.rail.data.di.SharedPreferencesProvider.provide(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.applicationModuleRef));
          // RailSettingsManager built from the application Context. It is cast to
          // RailSettingsManager in id 12 and in sixteen view-model cases, all of which receive
          // this one cached instance.
          case 5:
          return com.welderel.rail.data.di.RailSettingsManagerProvider.provide(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.applicationModuleRef));
          // Stored in timeFormatterProvider. Ids 7, 41 and 44 and view-model cases 2 and 34 to 39
          // read it as TimeFormatter.
          case 6:
          return com.welderel.tripapproval.data.di.ContextModule.provideContextDependency(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.applicationModuleRef));
          // TripCostCalculator built from the cached UserSettingsProvider (id 8) and TimeFormatter
          // (id 6). The first get() here also builds those two if they do not exist yet.
          case 7:
          return com.welderel.tripapproval.data.di.UseCaseBindingModule.provideUseCaseBinding((com.welderel.tripapproval.domain.usecase.UserSettingsProvider) singletonComponentImpl.userSettingsProvider.get(), (com.welderel.tripapproval.domain.usecase.TimeFormatter) singletonComponentImpl.timeFormatterProvider.get());
          // Calls getSettingsManager once. Because this provider is cached, later readers of
          // userSettingsProvider all share that one result. getRadiusOptions, by contrast, calls
          // getSettingsManager again each time.
          case 8:
          return com.welderel.tripapproval.data.di.AppServiceModule.provideAppService(singletonComponentImpl.getSettingsManager());
          // CommonHelperProvider result, stored in resourceStringsProvider. View-model cases 4,
          // 10, 14, 32 and 33 read it as ResourceStrings.
          case 9:
          return CommonHelperProvider.provide(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.applicationModuleRef));
          // SavedResultDao taken from the database of id 11. Both Cdr repository helpers reuse
          // this one DAO.
          case 10:
          return beldezo.cdrcompose.cdr.data.di.DaoModule.provideSavedResultDao((CdrDatabase) singletonComponentImpl.cdrDatabaseProvider.get());
          case 11:
          return beldezo.cdrcompose.cdr.data.di.DatabaseModule.provideCdrDatabase(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.applicationModuleRef));
          case 12:
          // Stored in railSearchRepositoryProvider and cast to RailSearchRepositoryImpl by view model
          // cases 6, 15 and 22, so this factory must return that type. It combines the remote data
          // source of id 13 with the shared RailSettingsManager of id 5.
          return com.welderel.rail.data.di.RailSearchRepositoryProvider.provide((com.welderel.rail.data.remote.rail_search.RailSearchRemoteDataSource) singletonComponentImpl.railSearchRemoteDataSourceProvider.get(), (RailSettingsManager) singletonComponentImpl.railSettingsManagerProvider.get());
          // Rail search remote source, whose only consumer is id 12.
          case 13:
          return com.welderel.rail.data.di.RailSearchRemoteProvider.provide((com.utils.common.utils.download.happydownload.base.ApiService) singletonComponentImpl.happyDownloadManagerProvider.get());
          // Takes no inputs. Its one cached result backs each DestIntRepository that
          // getDestIntRepository creates.
          case 14:
          return com.welderel.travelalerts.destinationintelligence.data.DestIntRemoteDataSourceProvider.provideDestIntRemoteDataSource();
          // Modify-flight repository over the data source of id 16. View-model case 8 reads it as
          // ModifyFlightRepository.
          case 15:
          return com.welderel.flightmodify.data.di.ModifyFlightRepositoryProvider.provideRepository((ModifyFlightDataSource) singletonComponentImpl.modifyFlightDataSourceProvider.get());
          case 16:
          return com.welderel.flightmodify.data.di.ModifyFlightDataSourceProvider.provideDataSource();
          // Combines the remote source of id 18, cast to RailCardsApi, with the local source of id
          // 19. View-model case 14 reads the result as RailCardsRepositoryImpl.
          case 17:
          return com.welderel.rail.data.di.RailCardsRepositoryProvider.provide((com.welderel.rail.data.remote.rail_cards.RailCardsApi) singletonComponentImpl.railCardRemoteDataSourceProvider.get(), (com.welderel.rail.data.local.rail_cards.RailCardLocalDataSource) singletonComponentImpl.railCardLocalDataSourceProvider.get());
          case 18:
          return com.welderel.rail.data.di.RailCardsRemoteProvider.provide((com.utils.common.utils.download.happydownload.base.ApiService) singletonComponentImpl.happyDownloadManagerProvider.get());
          case 19:
          return com.welderel.rail.data.di.RailCardsLocalProvider.provide((SharedPreferences) singletonComponentImpl.sharedPreferencesProvider.get());
          // Ids 20 to 29 follow one pattern: each even id wraps the remote source from the next
          // odd id, and that odd id is built on the shared ApiService. Example: id 20 takes id 21,
          // and id 28 takes id 29.
          case 20:
          return com.welderel.rail.data.di.RailBookingRepositoryProvider.provide((com.welderel.rail.data.remote.rail_booking.RailBookingRemoteDataSource) singletonComponentImpl.railBookingRemoteDataSourceProvider.get());
          case 21:
          return com.welderel.rail.data.di.RailBookingRemoteProvider.provide((com.utils.common.utils.download.happydownload.base.ApiService) singletonComponentImpl.happyDownloadManagerProvider.get());
          case 22:
          return com.welderel.rail.data.di.RailSearchResultsRepositoryProvider.provide((com.welderel.rail.data.remote.rail_search_results.RailSearchResultsRemoteDataSource) singletonComponentImpl.railSearchResultsRemoteDataSourceProvider.get());
          case 23:
          return com.welderel.rail.data.di.RailSearchResultsRemoteProvider.provide((com.utils.common.utils.download.happydownload.base.ApiService) singletonComponentImpl.happyDownloadManagerProvider.get());
          // View-model case 16 reads this together with the search-results repository of id 22 and
          // RailSettingsManager.
          case 24:
          return RailItineraryRepositoryProvider.provide((com.welderel.rail.data.remote.rail_itinerary.RailItineraryRemoteDataSource) singletonComponentImpl.railItineraryRemoteDataSourceProvider.get());
          case 25:
          return com.welderel.rail.data.di.RailItineraryRemoteProvider.provide((com.utils.common.utils.download.happydownload.base.ApiService) singletonComponentImpl.happyDownloadManagerProvider.get());
          case 26:
          return com.welderel.rail.data.di.RailStopsRepositoryProvider.provide((com.welderel.rail.data.remote.rail_stops.RailStopsRemoteDataSource) singletonComponentImpl.railStopsRemoteDataSourceProvider.get());
          case 27:
          return com.welderel.rail.data.di.RailStopsRemoteProvider.provide((com.utils.common.utils.download.happydownload.base.ApiService) singletonComponentImpl.happyDownloadManagerProvider.get());
          // Fare-type disclaimer repository. View-model cases 24 and 25 both receive this one
          // cached instance.
          case 28:
          return com.welderel.rail.data.di.RailFareTypeDisclaimerRepositoryProvider.provide((com.welderel.rail.data.remote.rail_fare_type_disclaimer.RailFareTypeDisclaimerRemoteDataSource) singletonComponentImpl.railFareTypeDisclaimerRemoteDataSourceProvider.get());
          case 29:
          return com.welderel.rail.data.di.RailFareTypeDisclaimerRemoteProvider.provide((com.utils.common.utils.download.happydownload.base.ApiService) singletonComponentImpl.happyDownloadManagerProvider.get());
          // Rail tickets repository that joins the remote source of id 31 and the local source of
          // id 32. View-model case 27 reads it as RailTicketsRepositoryImpl.
          case 30:
          return RailTicketsRepositoryProvider.provide((com.welderel.rail.data.remote.rail_tickets.RailTicketsRemoteDataSource) singletonComponentImpl.railTicketsRemoteDataSourceProvider.get(), (com.welderel.rail.data.local.rail_tickets.RailTicketsLocalDataSource) singletonComponentImpl.railTicketsLocalDataSourceProvider.get());
          case 31:
          return RailTicketsRemoteProvider.provide((com.utils.common.utils.download.happydownload.base.ApiService) singletonComponentImpl.happyDownloadManagerProvider.get());
          // Local source built over the DAO of id 33.
          case 32:
          return RailTicketsLocalProvider.provide((RailTicketsDao) singletonComponentImpl.railTicketsDaoProvider.get());
          case 33:
          return com.welderel.rail.data.di.RailTicketsDaoProvider.provide((RailTicketsDatabase) singletonComponentImpl.railTicketsDatabaseProvider.get());
          // Database built from the application Context. It is cached, so repeated DAO lookups
          // reuse one database.
          case 34:
          return com.welderel.rail.data.di.RailTicketsDatabaseProvider.provide(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.applicationModuleRef));
          // Shopping repository (id 35) over the data source of id 36. View-model case 28 reads it
          // as ModifyShoppingRepository.
          case 35:
          return flight.flight_modify.data.di.ShoppingRepositoryFactory.provideShoppingRepository((ModifyShoppingDataSource) singletonComponentImpl.modifyShoppingDataSourceProvider.get());
          case 36:
          return flight.flight_modify.data.di.ShoppingDataSourceFactory.provideShoppingDataSource();
          // Message repository (id 37) over id 38. View-model case 29 reads it as
          // ModifyMessageSender.
          case 37:
          return flight.flight_modify.data.di.MessageRepositoryFactory.provideMessageRepository((ModifyMessageDataSource) singletonComponentImpl.modifyMessageDataSourceProvider.get());
          case 38:
          return flight.flight_modify.data.di.MessageDataSourceFactory.provideMessageDataSource();
          // TravelersRepository over the data source of id 40. View-model case 31 reads it.
          case 39:
          return com.welderel.telnetia.optimization.data.RepositoryProvider.provideRepository((TADataSource) singletonComponentImpl.taDataSourceProvider.get());
          case 40:
          return com.welderel.telnetia.optimization.data.DataSourceProvider.provideDataSource();
          case 41:
          // This case passes the module's Application where the other cases pass its Context.
          // getTripApprovalStore(), getPlaceDetailsDataSource() and the new SelectedPlaceExtractor
          // are each created here. Because this result is memoized, that happens once for the car
          // location use case, not once per view model.
          return com.welderel.tripapproval.data.di.ApproveTripUseCaseModule.provideApproveTripUseCase(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponentImpl.applicationModuleRef),
              singletonComponentImpl.getTripApprovalStore(), (com.welderel.tripapproval.domain.usecase.TimeFormatter) singletonComponentImpl.timeFormatterProvider.get(),
              new com.welderel.tripapproval.domain.usecase.SelectedPlaceExtractor(),
              (com.welderel.tripapproval.domain.usecase.TripCostCalculator) singletonComponentImpl.tripCostCalculatorProvider.get(), singletonComponentImpl.getPlaceDetailsDataSource());
          // Takes no inputs. This is the one data store that every getTripApprovalStore call
          // wraps.
          case 42:
          return com.welderel.tripapproval.data.di.DataStoreModule.provideDataStore();
          // Stored in flightDetailsUseCaseProvider. It builds its own store wrapper,
          // PlaceDetailsDataSource and SelectedPlaceExtractor once, when first requested.
          case 43:
          return com.welderel.tripapproval.data.di.PlaceDetailsUseCaseModule.providePlaceDetailsUseCase(singletonComponentImpl.getTripApprovalStore(), singletonComponentImpl.getPlaceDetailsDataSource(),
              new com.welderel.tripapproval.domain.usecase.SelectedPlaceExtractor());
          // Stored in hotelLocationUseCaseProvider. Like id 41, it reads the cached TimeFormatter
          // and TripCostCalculator, so requesting it first also builds ids 6, 7 and 8 if they are
          // not yet cached.
          case 44:
          return com.welderel.tripapproval.data.di.TripDetailsUseCaseModule.provideTripDetailsUseCase(singletonComponentImpl.getTripApprovalStore(),
              (com.welderel.tripapproval.domain.usecase.TimeFormatter) singletonComponentImpl.timeFormatterProvider.get(),
              (com.welderel.tripapproval.domain.usecase.TripCostCalculator) singletonComponentImpl.tripCostCalculatorProvider.get(), singletonComponentImpl.getPlaceDetailsDataSource(),
              new com.welderel.tripapproval.domain.usecase.SelectedPlaceExtractor());
          // Reached only if a provider is created with an id outside 0 to 44. The AssertionError
          // carries the bad id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Collects the SavedStateHandleHolder before build(). It keeps the singleton component so the
   * retained component can reach cached bindings.
   */
  private static final class ActivityRetainedCBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    private dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;

    private final SingletonComponentImpl singletonComponentImpl;

    private ActivityRetainedCBuilder(SingletonComponentImpl singletonComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
    }

    @Override
    public ViewModelComponentBase build() {
      // Throws IllegalStateException if savedStateHandleHolder was never set.
      dagger.internal.Preconditions.checkBuilderRequirement(savedStateHandleHolder, dagger.hilt.android.internal.managers.SavedStateHandleHolder.class);
      return new ActivityRetainedComponentImpl(
          singletonComponentImpl, savedStateHandleHolder);
    }

    /**
     * Rejects null with NullPointerException. Returns this builder for chaining.
     */
    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = dagger.internal.Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }
  }

  /**
   * Activity-retained scope. It holds one cached ActivityRetainedLifecycle and creates activity
   * builders bound to itself and to the singleton component.
   */
  private static final class ActivityRetainedComponentImpl extends ViewModelComponentBase {
    /**
     * Wrapped in DoubleCheck, so each caller of getActivityRetainedLifecycle on this instance gets
     * the same object.
     */
    private dagger.internal.Provider activityRetainedLifecycleProvider;

    private final ActivityRetainedComponentImpl self = this;

    private final SingletonComponentImpl singletonComponentImpl;

    private ActivityRetainedComponentImpl(
        SingletonComponentImpl singletonComponentImpl,
        dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonComponentImpl = singletonComponentImpl;

      initialize(savedStateHandleHolderParam);

    }

    private void initialize(final dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolderParam) {
      this.activityRetainedLifecycleProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, self, 0));
    }

    /**
     * Casts the cached object. The first call triggers provideActivityRetainedLifecycle through
     * the SwitchingProvider.
     */
    @Override
    public dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return (dagger.hilt.android.ActivityRetainedLifecycle) activityRetainedLifecycleProvider.get();
    }

    /**
     * Returns a new ActivityCBuilder per call. Activity components built from it share this
     * retained component and its lifecycle.
     */
    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonComponentImpl, self);
    }

    private static final class SwitchingProvider implements dagger.internal.Provider {
      private final SingletonComponentImpl singletonComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.singletonComponentImpl = singletonComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.id = id;
      }

      /**
       * Id 0 is the only id in this scope. Any other id is reported as an AssertionError before
       * any object is made.
       */
      @Override
      public Object get() {
        if (id != 0) {
          throw new AssertionError(id);
        }
        return dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
      }
    }
  }

  /**
   * Needs a non-null Activity before build(). The singleton and retained components it carries
   * become the parents of the new activity component.
   */
  private static final class ActivityCBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private Activity activity;

    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private ActivityCBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    /**
     * Rejects null with NullPointerException. Returns this builder for chaining.
     */
    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = dagger.internal.Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponentBase build() {
      // Throws IllegalStateException if activity was never set.
      dagger.internal.Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonComponentImpl, activityRetainedComponentImpl, activity);
    }
  }

  /**
   * Activity scope. It supplies the view-model key set and factory, plus builders for view-model
   * and fragment components.
   */
  private static final class ActivityCImpl extends ActivityComponentBase {
    private final ActivityCImpl self = this;

    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private ActivityCImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        Activity activityParam) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;

    }

    /**
     * Pairs a newly built key set with a new ViewModelCBuilder on each call. That builder later
     * creates a ViewModelCImpl, whose providers make the view models named in the key set.
     */
    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonComponentImpl, activityRetainedComponentImpl));
    }

    /**
     * The body is empty, as it is for every inject-style method in this class, so calling it sets
     * nothing on the activity.
     */
    @Override
    public void inject(DorroVikOneWayFlightsListActivity activity) {
    }

    @Override
    public void injectActivity(ApproveTripActivity activity) {
    }

    @Override
    public void inject(PolicyGuidanceNotificationActivity activity) {
    }

    @Override
    public void injectHomeActivity(HomeActivity activity) {
    }

    @Override
    public void inject(ComposeCDRActivity activity) {
    }

    @Override
    public void inject(NewSearchActivity activity) {
    }

    /**
     * The keys must name the same classes as ViewModelProviderKeys. A name listed here but absent
     * from getHiltViewModelMap has no provider to build it.
     */
    @Override
    public Map getViewModelKeys() {
      // Lists the 41 class names that this activity's factory treats as Hilt view models; each
      // class's key module supplies true. A new map is built on every call, and
      // getHiltInternalFactoryFactory() calls this each time it runs. As with the provider map, a
      // repeated key makes build() throw.
      return dagger.internal.LazyClassKeyMap.of(ImmutableMap.<String, Boolean>builderWithExpectedSize(41)
          .put(ActivityViewModelKeys.cardActions, true)
          .put(ActivityViewModelKeys.agePicker, true)
          .put(ActivityViewModelKeys.approveTripVM, true)
          .put(ActivityViewModelKeys.cardDatePicker, true)
          .put(ActivityViewModelKeys.cardEditViewModel, true)
          .put(ActivityViewModelKeys.cdrViewModel, true)
          .put(ActivityViewModelKeys.collectStationsViewModel, true)
          .put(ActivityViewModelKeys.destinationIntelligenceViewModel, true)
          .put(ActivityViewModelKeys.modifyInTripViewModel, true)
          .put(ActivityViewModelKeys.modifyViewModel, true)
          .put(ActivityViewModelKeys.pickerWheel, true)
          .put(ActivityViewModelKeys.policyGuidanceVM, true)
          .put(ActivityViewModelKeys.radius, true)
          .put(ActivityViewModelKeys.railBookingViewModel, true)
          .put(ActivityViewModelKeys.railCardPickerScreenViewModel, true)
          .put(ActivityViewModelKeys.railCheckOutViewModel, true)
          .put(ActivityViewModelKeys.railItineraryCreationViewModel, true)
          .put(ActivityViewModelKeys.railSearchResultsViewModel, true)
          .put(ActivityViewModelKeys.railSeatPref, true)
          .put(ActivityViewModelKeys.railSeatPreferencesViewModel, true)
          .put(ActivityViewModelKeys.railSeatOptions, true)
          .put(ActivityViewModelKeys.railSelection, true)
          .put(ActivityViewModelKeys.railStationSearchViewModel, true)
          .put(ActivityViewModelKeys.railStopsViewModel, true)
          .put(ActivityViewModelKeys.railTicketConditionsViewModel, true)
          .put(ActivityViewModelKeys.railTicketViewModel, true)
          .put(ActivityViewModelKeys.railTickets, true)
          .put(ActivityViewModelKeys.railTicketsViewModel, true)
          .put(ActivityViewModelKeys.resultScreenViewModel, true)
          .put(ActivityViewModelKeys.reviewViewModel, true)
          .put(ActivityViewModelKeys.selectionViewModel, true)
          .put(ActivityViewModelKeys.taViewModel, true)
          .put(ActivityViewModelKeys.timePicker, true)
          .put(ActivityViewModelKeys.travelerInformationEditViewModel, true)
          .put(ActivityViewModelKeys.tripApprovalAddCarViewModel, true)
          .put(ActivityViewModelKeys.tripApprovalAddFlightViewModel, true)
          .put(ActivityViewModelKeys.tripApprovalAddHotelViewModel, true)
          .put(ActivityViewModelKeys.tripApprovalDetailsViewModel, true)
          .put(ActivityViewModelKeys.tripApprovalSuccessViewModel, true)
          .put(ActivityViewModelKeys.tripApprovalSummaryViewModel, true)
          .put(ActivityViewModelKeys.tripApproval, true).build());
    }

    @Override
    public void injectActivity(TripApprovalActivity activity) {
    }

    @Override
    public void inject(RailBookingActivity activity) {
    }

    @Override
    public void injectPDFViewActivity(PDFViewActivity activity) {
    }

    @Override
    public void inject(RailStationSearchActivity activity) {
    }

    @Override
    public void onActivityAttached(DorroVikFlowActivity activity) {
    }

    @Override
    public void injectActivity(DestinationIntelligenceActivity activity) {
    }

    @Override
    public void injectInto(ModifiedFlightsActivity activity) {
    }

    @Override
    public void injectActivity(HotelBookingCwtActivity activity) {
    }

    @Override
    public void inject(ItemViewRootActivity activity) {
    }

    @Override
    public void injectInto(CarBookingActivity activity) {
    }

    @Override
    public void inject(TrainTicketsActivity activity) {
    }

    /**
     * Returns a builder with no SavedStateHandle or ViewModelLifecycle set. Both must be supplied
     * before its build() succeeds.
     */
    @Override
    public dagger.hilt.android.internal.builders.ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonComponentImpl, activityRetainedComponentImpl);
    }

    /**
     * Each fragment component built from this carries this activity component, which it uses for
     * its view-model factory.
     */
    @Override
    public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonComponentImpl, activityRetainedComponentImpl, self);
    }

    // Fully qualified view model class names used as lazily resolved map keys.
    private abstract static class ActivityViewModelKeys {
      /**
       * Each field name pairs with one in ViewModelProviderKeys and with a provider field in
       * ViewModelCImpl. For example, radius here, ViewModelProviderKeys.radius and radiusProvider
       * (id 12) all name RadiusViewModel. Note that railTickets names RailTicketsMainViewModel,
       * while railTicketsViewModel names RailTicketsViewModel.
       */
      static String collectStationsViewModel = "com.welderel.rail.ui.screens.rail_collect_stations.CollectStationsViewModel";
      static String tripApprovalAddHotelViewModel = "com.welderel.tripapproval.ui.viewmodel.TripApprovalAddHotelViewModel";
      static String railSeatPreferencesViewModel = "com.welderel.rail.ui.screens.rail_seat_preferences.RailSeatPreferencesViewModel";
      static String modifyViewModel = "flight.flight_modify.ui.ModifyViewModel";
      static String resultScreenViewModel = "flight.flight_modify.ui.screens.resultsScreen.ResultScreenViewModel";
      static String railStopsViewModel = "com.welderel.rail.ui.screens.rail_stops.RailStopsViewModel";
      static String cardEditViewModel = "com.welderel.rail.ui.screens.rail_card.card_edit_screen.CardEditViewModel";
      static String railSearchResultsViewModel = "com.welderel.rail.ui.screens.rail_search_results.RailSearchResultsViewModel";
      static String policyGuidanceVM = "com.welderel.policyguidance.viewModel.PolicyGuidanceVM";
      static String railStationSearchViewModel = "com.welderel.rail.ui.activities.rail_station_search.RailStationSearchViewModel";
      static String reviewViewModel = "flight.flight_modify.ui.screens.review_screen.ReviewViewModel";
      static String tripApprovalAddCarViewModel = "com.welderel.tripapproval.ui.viewmodel.TripApprovalAddCarViewModel";
      static String timePicker = "com.welderel.rail.ui.views.rail_time_picker.time_picker.TimePickerViewModel";
      static String modifyInTripViewModel = "com.welderel.flightmodify.ui.ModifyInTripViewModel";
      static String tripApprovalAddFlightViewModel = "com.welderel.tripapproval.ui.viewmodel.TripApprovalAddFlightViewModel";
      static String tripApproval = "com.welderel.tripapproval.ui.viewmodel.TripApprovalRepositoryViewModel";
      static String cardDatePicker = "com.welderel.rail.ui.screens.rail_card.card_date_picker_screen.CardDatePickerViewModel";
      static String cdrViewModel = "beldezo.cdrcompose.cdr.ui.screens.cdr.CdrViewModel";
      static String railTickets = "com.welderel.rail.ui.screens.rail_tickets.RailTicketsMainViewModel";
      static String selectionViewModel = "beldezo.cdrcompose.cdr.ui.screens.selection.SelectionViewModel";
      static String pickerWheel = "com.welderel.rail.ui.views.rail_time_picker.picker_wheel.PickerWheelViewModel";
      static String radius = "beldezo.radius.RadiusViewModel";
      static String tripApprovalDetailsViewModel = "com.welderel.tripapproval.ui.viewmodel.TripApprovalDetailsViewModel";
      static String railSeatOptions = "com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options.SeatPreferencesViewModel";
      static String taViewModel = "com.welderel.telnetia.optimization.ui_update.viewmodels.TAViewModel";
      static String railBookingViewModel = "com.welderel.rail.ui.activities.rail_booking.RailBookingViewModel";
      static String railSelection = "com.welderel.rail.ui.views.rail_selection.RailSelectionViewModel";
      static String railItineraryCreationViewModel = "com.welderel.rail.ui.screens.rail_itinerary_creation.RailItineraryCreationViewModel";
      static String tripApprovalSuccessViewModel = "com.welderel.tripapproval.ui.viewmodel.TripApprovalSuccessViewModel";
      static String agePicker = "com.welderel.rail.ui.views.rail_age_picker.AgePickerViewModel";
      static String railSeatPref = "com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_pref.RailSeatPrefViewModel";
      static String tripApprovalSummaryViewModel = "com.welderel.tripapproval.ui.viewmodel.TripApprovalSummaryViewModel";
      static String railCardPickerScreenViewModel = "com.welderel.rail.ui.screens.rail_card.card_screen.RailCardPickerScreenViewModel";
      static String railTicketsViewModel = "com.welderel.rail.ui.screens.rail_tickets.RailTicketsViewModel";
      static String travelerInformationEditViewModel = "com.welderel.rail.ui.views.rail_traveler_information.TravelerInformationEditViewModel";
      static String cardActions = "com.welderel.rail.ui.screens.rail_card.card_actions_screen.ActionsViewModel";
      static String destinationIntelligenceViewModel = "com.welderel.travelalerts.destinationintelligence.ui.DestinationIntelligenceViewModel";
      static String railCheckOutViewModel = "com.welderel.rail.ui.screens.rail_check_out.RailCheckOutViewModel";
      static String railTicketViewModel = "com.welderel.rail.ui.screens.rail_ticket.RailTicketViewModel";
      static String railTicketConditionsViewModel = "com.welderel.rail.ui.screens.rail_ticket_conditions.RailTicketConditionsViewModel";
      static String approveTripVM = "com.welderel.tripapproval.approvetrip.viewmodel.ApproveTripVM";
    }
  }

  /**
   * View-model scope: one instance is created per ViewModelCBuilder.build(). It holds the
   * SavedStateHandle it was given and one uncached provider per view model. Cached dependencies
   * come from the singleton component, while the small helpers here build fresh objects on each
   * call.
   */
  private static final class ViewModelCImpl extends ViewComponentBase {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ViewModelCImpl self = this;

    /**
     * Passed into view-model cases 7, 22 and 27; the other cases do not use it.
     */
    private final SavedStateHandle savedStateHandle;

    private dagger.internal.Provider cardActionsProvider;

    private dagger.internal.Provider agePickerProvider;

    private dagger.internal.Provider approveTripVMProvider;

    private dagger.internal.Provider cardDatePickerProvider;

    private dagger.internal.Provider cardEditViewModelProvider;

    private dagger.internal.Provider cdrViewModelProvider;

    private dagger.internal.Provider collectStationsViewModelProvider;

    private dagger.internal.Provider destinationIntelligenceViewModelProvider;

    private dagger.internal.Provider modifyInTripViewModelProvider;

    private dagger.internal.Provider modifyViewModelProvider;

    private dagger.internal.Provider pickerWheelProvider;

    private dagger.internal.Provider policyGuidanceVMProvider;

    private dagger.internal.Provider radiusProvider;

    private dagger.internal.Provider railBookingViewModelProvider;

    private dagger.internal.Provider railCardPickerScreenViewModelProvider;

    private dagger.internal.Provider railCheckOutViewModelProvider;

    private dagger.internal.Provider railItineraryCreationViewModelProvider;

    private dagger.internal.Provider railSearchResultsViewModelProvider;

    private dagger.internal.Provider railSeatPrefProvider;

    private dagger.internal.Provider railSeatPreferencesViewModelProvider;

    private dagger.internal.Provider railSeatOptionsProvider;

    private dagger.internal.Provider railSelectionProvider;

    private dagger.internal.Provider railStationSearchViewModelProvider;

    private dagger.internal.Provider railStopsViewModelProvider;

    private dagger.internal.Provider railTicketConditionsViewModelProvider;

    private dagger.internal.Provider railTicketViewModelProvider;

    private dagger.internal.Provider railTicketsProvider;

    private dagger.internal.Provider railTicketsViewModelProvider;

    private dagger.internal.Provider resultScreenViewModelProvider;

    private dagger.internal.Provider reviewViewModelProvider;

    private dagger.internal.Provider selectionViewModelProvider;

    private dagger.internal.Provider taViewModelProvider;

    private dagger.internal.Provider timePickerProvider;

    private dagger.internal.Provider travelerInformationEditViewModelProvider;

    private dagger.internal.Provider tripApprovalAddCarViewModelProvider;

    private dagger.internal.Provider tripApprovalAddFlightViewModelProvider;

    private dagger.internal.Provider tripApprovalAddHotelViewModelProvider;

    private dagger.internal.Provider tripApprovalDetailsViewModelProvider;

    private dagger.internal.Provider tripApprovalSuccessViewModelProvider;

    private dagger.internal.Provider tripApprovalSummaryViewModelProvider;

    private dagger.internal.Provider tripApprovalViewModelProvider;

    private ViewModelCImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        SavedStateHandle savedStateHandleParam,
        dagger.hilt.android.ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Builds a CdrRepository directly with its constructor, unlike the module call in
     * getBaseCdrRepository. View-model case 30 uses this helper, while case 5 uses the other one.
     * Both share the cached SavedResultDao.
     */
    private CdrRepository getCdrRepository() {
      return new CdrRepository(beldezo.cdrcompose.cdr.data.di.RemoteDataSourceModule.provideCdrRemoteDataSource(), (beldezo.cdrcompose.cdr.data.local.SavedResultDao) singletonComponentImpl.savedResultDaoProvider.get());
    }

    /**
     * Creates a new DestIntRepository on each call around the cached remote source of id 14.
     * View-model case 7 is its only caller.
     */
    private DestIntRepository getDestIntRepository() {
      return new DestIntRepository((DestIntRemoteDataSource) singletonComponentImpl.destIntRemoteDataSourceProvider.get());
    }

    /**
     * These are plain SwitchingProviders with no DoubleCheck wrapper, so every get() builds a new
     * view model. Each id from 0 to 40 must match the case in get() that constructs the class
     * paired with that field in getHiltViewModelMap.
     */
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final dagger.hilt.android.ViewModelLifecycle viewModelLifecycleParam) {
      this.cardActionsProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 0);
      this.agePickerProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 1);
      this.approveTripVMProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 2);
      this.cardDatePickerProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 3);
      this.cardEditViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 4);
      this.cdrViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 5);
      this.collectStationsViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 6);
      this.destinationIntelligenceViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 7);
      this.modifyInTripViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 8);
      this.modifyViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 9);
      this.pickerWheelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 10);
      this.policyGuidanceVMProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 11);
      this.radiusProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 12);
      this.railBookingViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 13);
      this.railCardPickerScreenViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 14);
      this.railCheckOutViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 15);
      this.railItineraryCreationViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 16);
      this.railSearchResultsViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 17);
      this.railSeatPrefProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 18);
      this.railSeatPreferencesViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 19);
      this.railSeatOptionsProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 20);
      this.railSelectionProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 21);
      this.railStationSearchViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 22);
      this.railStopsViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 23);
      this.railTicketConditionsViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 24);
      this.railTicketViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 25);
      this.railTicketsProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 26);
      this.railTicketsViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 27);
      this.resultScreenViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 28);
      this.reviewViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 29);
      this.selectionViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 30);
      this.taViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 31);
      this.timePickerProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 32);
      this.travelerInformationEditViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 33);
      this.tripApprovalAddCarViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 34);
      this.tripApprovalAddFlightViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 35);
      this.tripApprovalAddHotelViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 36);
      this.tripApprovalDetailsViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 37);
      this.tripApprovalSuccessViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 38);
      this.tripApprovalSummaryViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 39);
      this.tripApprovalViewModelProvider = new SwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, self, 40);
    }

    /**
     * Creates a new instance per call from the application Context. It is reached only through
     * getTripApprovalRequestMapper.
     */
    private com.welderel.tripapproval.data.usecase.DateTimeUseCaseImpl getDateTimeUseCaseImpl() {
      return new com.welderel.tripapproval.data.usecase.DateTimeUseCaseImpl(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.applicationModuleRef));
    }

    /**
     * Creates a new use case over a new TripApprovalRequestDataSource on each call. Used only by
     * view-model case 39.
     */
    private com.welderel.tripapproval.data.usecase.TripApprovalRequestUseCase getTripApprovalRequestUseCase() {
      return new com.welderel.tripapproval.data.usecase.TripApprovalRequestUseCase(new TripApprovalRequestDataSource());
    }

    /**
     * Creates a new mapper on each call, over a new DateTimeUseCaseImpl. Used only by view-model
     * case 39.
     */
    private com.welderel.tripapproval.domain.usecase.TripApprovalRequestMapper getTripApprovalRequestMapper() {
      return new com.welderel.tripapproval.domain.usecase.TripApprovalRequestMapper(getDateTimeUseCaseImpl());
    }

    /**
     * Maps each class name to its uncached provider, and a new map is built on every call.
     * Example: a lookup for RadiusViewModel finds radiusProvider, whose id 12 calls
     * getRadiusOptions and then constructs the view model.
     */
    @Override
    public Map getHiltViewModelMap() {
      return dagger.internal.LazyClassKeyMap.of(ImmutableMap.<String, Object>builderWithExpectedSize(41)
          .put(ViewModelProviderKeys.cardActions, cardActionsProvider)
          .put(ViewModelProviderKeys.agePicker, agePickerProvider)
          .put(ViewModelProviderKeys.approveTripVM, approveTripVMProvider)
          .put(ViewModelProviderKeys.cardDatePicker, cardDatePickerProvider)
          .put(ViewModelProviderKeys.cardEditViewModel, cardEditViewModelProvider)
          .put(ViewModelProviderKeys.cdrViewModel, cdrViewModelProvider)
          .put(ViewModelProviderKeys.collectStationsViewModel, collectStationsViewModelProvider)
          .put(ViewModelProviderKeys.destinationIntelligenceViewModel, destinationIntelligenceViewModelProvider)
          .put(ViewModelProviderKeys.modifyInTripViewModel, modifyInTripViewModelProvider)
          .put(ViewModelProviderKeys.modifyViewModel, modifyViewModelProvider)
          .put(ViewModelProviderKeys.pickerWheel, pickerWheelProvider)
          .put(ViewModelProviderKeys.policyGuidanceVM, policyGuidanceVMProvider)
          .put(ViewModelProviderKeys.radius, radiusProvider)
          .put(ViewModelProviderKeys.railBookingViewModel, railBookingViewModelProvider)
          .put(ViewModelProviderKeys.railCardPickerScreenViewModel, railCardPickerScreenViewModelProvider)
          .put(ViewModelProviderKeys.railCheckOutViewModel, railCheckOutViewModelProvider)
          .put(ViewModelProviderKeys.railItineraryCreationViewModel, railItineraryCreationViewModelProvider)
          .put(ViewModelProviderKeys.railSearchResultsViewModel, railSearchResultsViewModelProvider)
          .put(ViewModelProviderKeys.railSeatPref, railSeatPrefProvider)
          .put(ViewModelProviderKeys.railSeatPreferencesViewModel, railSeatPreferencesViewModelProvider)
          .put(ViewModelProviderKeys.railSeatOptions, railSeatOptionsProvider)
          .put(ViewModelProviderKeys.railSelection, railSelectionProvider)
          .put(ViewModelProviderKeys.railStationSearchViewModel, railStationSearchViewModelProvider)
          .put(ViewModelProviderKeys.railStopsViewModel, railStopsViewModelProvider)
          .put(ViewModelProviderKeys.railTicketConditionsViewModel, railTicketConditionsViewModelProvider)
          .put(ViewModelProviderKeys.railTicketViewModel, railTicketViewModelProvider)
          .put(ViewModelProviderKeys.railTickets, railTicketsProvider)
          .put(ViewModelProviderKeys.railTicketsViewModel, railTicketsViewModelProvider)
          .put(ViewModelProviderKeys.resultScreenViewModel, resultScreenViewModelProvider)
          .put(ViewModelProviderKeys.reviewViewModel, reviewViewModelProvider)
          .put(ViewModelProviderKeys.selectionViewModel, selectionViewModelProvider)
          .put(ViewModelProviderKeys.taViewModel, taViewModelProvider)
          .put(ViewModelProviderKeys.timePicker, timePickerProvider)
          .put(ViewModelProviderKeys.travelerInformationEditViewModel, travelerInformationEditViewModelProvider)
          .put(ViewModelProviderKeys.tripApprovalAddCarViewModel, tripApprovalAddCarViewModelProvider)
          .put(ViewModelProviderKeys.tripApprovalAddFlightViewModel, tripApprovalAddFlightViewModelProvider)
          .put(ViewModelProviderKeys.tripApprovalAddHotelViewModel, tripApprovalAddHotelViewModelProvider)
          .put(ViewModelProviderKeys.tripApprovalDetailsViewModel, tripApprovalDetailsViewModelProvider)
          .put(ViewModelProviderKeys.tripApprovalSuccessViewModel, tripApprovalSuccessViewModelProvider)
          .put(ViewModelProviderKeys.tripApprovalSummaryViewModel, tripApprovalSummaryViewModelProvider)
          .put(ViewModelProviderKeys.tripApproval, tripApprovalViewModelProvider).build());
    }

    /**
     * Returns an empty map, so no view model here is registered for creation with extra arguments.
     */
    @Override
    public Map getHiltViewModelAssistedMap() {
      return ImmutableMap.of();
    }

    // Creates the view model selected by id.
    private static final class SwitchingProvider implements dagger.internal.Provider {
      private final SingletonComponentImpl singletonComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonComponentImpl = singletonComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @Override
      public Object get() {
        // Each case gathers its constructor arguments from cached singleton providers, from the
        // helper methods or from savedStateHandle. Cases 0, 3, 9, 11, 18 and 26 read nothing and
        // construct their view models with no arguments.
        switch (id) {
          case 0:
          return new com.welderel.rail.ui.screens.rail_card.card_actions_screen.ActionsViewModel();
          case 1:
          return new com.welderel.rail.ui.views.rail_age_picker.AgePickerViewModel((RailSettingsManager) singletonComponentImpl.railSettingsManagerProvider.get());
          // ApproveTripVM receives the cached TimeFormatter and TripCostCalculator. Requesting it
          // first also builds ids 6, 7 and 8.
          case 2:
          return new ApproveTripVM((com.welderel.tripapproval.domain.usecase.TimeFormatter) singletonComponentImpl.timeFormatterProvider.get(),
              (com.welderel.tripapproval.domain.usecase.TripCostCalculator) singletonComponentImpl.tripCostCalculatorProvider.get());
          case 3:
          return new com.welderel.rail.ui.screens.rail_card.card_date_picker_screen.CardDatePickerViewModel();
          case 4:
          return new CardEditViewModel((com.welderel.common.helpers.ResourceStrings) singletonComponentImpl.resourceStringsProvider.get(),
              (RailSettingsManager) singletonComponentImpl.railSettingsManagerProvider.get());
          // Uses the module-built repository from getBaseCdrRepository, not the getCdrRepository
          // helper that case 30 uses.
          case 5:
          return new CdrViewModel(singletonComponentImpl.getBaseCdrRepository());
          case 6:
          return new CollectStationsViewModel((RailSettingsManager) singletonComponentImpl.railSettingsManagerProvider.get(),
              (com.welderel.rail.data.repositories.rail_search.RailSearchRepositoryImpl) singletonComponentImpl.railSearchRepositoryProvider.get());
          case 7:
          // Combines a new DestIntRepository, a use case fetched from DestIntUseCaseProvider on
          // each call, and this component's SavedStateHandle.
          return new DestinationIntelligenceViewModel(viewModelCImpl.getDestIntRepository(),
              com.welderel.travelalerts.destinationintelligence.data.DestIntUseCaseProvider.provideDestIntUseCase(), viewModelCImpl.savedStateHandle);
          case 8:
          return new ModifyInTripViewModel((ModifyFlightRepository) singletonComponentImpl.modifyFlightRepositoryProvider.get());
          case 9:
          return new ModifyViewModel();
          case 10:
          return new com.welderel.rail.ui.views.rail_time_picker.picker_wheel.PickerWheelViewModel((com.welderel.common.helpers.ResourceStrings) singletonComponentImpl.resourceStringsProvider.get());
          case 11:
          return new PolicyGuidanceVM();
          case 12:
          return new beldezo.radius.RadiusViewModel(singletonComponentImpl.getRadiusOptions());
          // Receives the Application rather than a Context, along with the shared
          // RailSettingsManager.
          case 13:
          return new RailBookingViewModel((RailSettingsManager) singletonComponentImpl.railSettingsManagerProvider.get(),
              dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponentImpl.applicationModuleRef));
          case 14:
          return new RailCardPickerScreenViewModel((com.welderel.rail.data.repositories.rail_cards.RailCardsRepositoryImpl) singletonComponentImpl.railCardsRepositoryProvider.get(),
              (RailSettingsManager) singletonComponentImpl.railSettingsManagerProvider.get(), (com.welderel.common.helpers.ResourceStrings) singletonComponentImpl.resourceStringsProvider.get());
          case 15:
          return new RailCheckOutViewModel((com.welderel.rail.data.repositories.rail_booking.RailBookingRepository) singletonComponentImpl.railBookingRepositoryProvider.get(),
              (com.welderel.rail.data.repositories.rail_search.RailSearchRepositoryImpl) singletonComponentImpl.railSearchRepositoryProvider.get(),
              (RailSettingsManager) singletonComponentImpl.railSettingsManagerProvider.get());
          case 16:
          return new RailItineraryCreationViewModel((com.welderel.rail.data.repositories.rail_search_results.RailSearchResultsRepository) singletonComponentImpl.railSearchResultsRepositoryProvider.get(),
              (com.welderel.rail.data.repositories.rail_itinerary.RailItineraryRepository) singletonComponentImpl.railItineraryRepositoryProvider.get(),
              (RailSettingsManager) singletonComponentImpl.railSettingsManagerProvider.get());
          case 17:
          return new RailSearchResultsViewModel((RailSettingsManager) singletonComponentImpl.railSettingsManagerProvider.get(),
              (com.welderel.rail.data.repositories.rail_search_results.RailSearchResultsRepository) singletonComponentImpl.railSearchResultsRepositoryProvider.get());
          case 18:
          return new com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_pref.RailSeatPrefViewModel();
          // Gets the same cached rail profile repository that getRailProfile returns.
          case 19:
          return new RailSeatPreferencesViewModel((com.welderel.rail.data.repositories.rail_profile.RailProfileRepositoryImpl) singletonComponentImpl.railProfileRepositoryProvider.get(),
              (RailSettingsManager) singletonComponentImpl.railSettingsManagerProvider.get());
          case 20:
          return new com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options.SeatPreferencesViewModel((RailSettingsManager) singletonComponentImpl.railSettingsManagerProvider.get());
          case 21:
          return new com.welderel.rail.ui.views.rail_selection.RailSelectionViewModel((RailSettingsManager) singletonComponentImpl.railSettingsManagerProvider.get());
          // Shares the cached rail search repository with cases 6 and 15, and also takes the
          // SavedStateHandle.
          case 22:
          return new RailStationSearchViewModel((com.welderel.rail.data.repositories.rail_search.RailSearchRepositoryImpl) singletonComponentImpl.railSearchRepositoryProvider.get(),
              (RailSettingsManager) singletonComponentImpl.railSettingsManagerProvider.get(), viewModelCImpl.savedStateHandle);
          case 23:
          return new RailStopsViewModel((RailSettingsManager) singletonComponentImpl.railSettingsManagerProvider.get(),
              (com.welderel.rail.data.repositories.rail_stops.RailStopsRepository) singletonComponentImpl.railStopsRepositoryProvider.get());
          case 24:
          return new RailTicketConditionsViewModel((com.welderel.rail.data.repositories.rail_fare_type_disclaimer.RailFareTypeDisclaimerRepository) singletonComponentImpl.railFareTypeDisclaimerRepositoryProvider.get(),
              (RailSettingsManager) singletonComponentImpl.railSettingsManagerProvider.get());
          case 25:
          return new RailTicketViewModel((RailSettingsManager) singletonComponentImpl.railSettingsManagerProvider.get(),
              (com.welderel.rail.data.repositories.rail_fare_type_disclaimer.RailFareTypeDisclaimerRepository) singletonComponentImpl.railFareTypeDisclaimerRepositoryProvider.get());
          case 26:
          return new com.welderel.rail.ui.screens.rail_tickets.RailTicketsMainViewModel();
          // Takes the rail tickets repository from ids 30 to 34 plus the SavedStateHandle. The
          // first such view model builds the whole tickets chain, and later ones reuse it.
          case 27:
          return new RailTicketsViewModel((com.welderel.rail.data.repositories.rail_tickets.RailTicketsRepositoryImpl) singletonComponentImpl.railTicketsRepositoryProvider.get(),
              viewModelCImpl.savedStateHandle);
          case 28:
          return new ResultScreenViewModel((flight.flight_modify.data.entities.ModifyShoppingRepository) singletonComponentImpl.modifyShoppingRepositoryProvider.get());
          case 29:
          return new ReviewViewModel((flight.flight_modify.data.entities.message.ModifyMessageSender) singletonComponentImpl.modifyMessageRepositoryProvider.get());
          case 30:
          return new SelectionViewModel(viewModelCImpl.getCdrRepository());
          case 31:
          return new TAViewModel((com.welderel.telnetia.optimization.data.TravelersRepository) singletonComponentImpl.travelersRepositoryProvider.get());
          case 32:
          return new com.welderel.rail.ui.views.rail_time_picker.time_picker.TimePickerViewModel((com.welderel.common.helpers.ResourceStrings) singletonComponentImpl.resourceStringsProvider.get());
          case 33:
          return new TravelerInformationEditViewModel((RailSettingsManager) singletonComponentImpl.railSettingsManagerProvider.get(),
              (com.welderel.common.helpers.ResourceStrings) singletonComponentImpl.resourceStringsProvider.get());
          // The car, flight and hotel cases differ only in their use case: 34 reads id 41, 35
          // reads id 43 and 36 reads id 44, each of them cached. TimeFormatter and
          // UserSettingsProvider are the same instances in all three.
          case 34:
          return new TripApprovalAddCarViewModel((com.welderel.tripapproval.domain.usecase.TimeFormatter) singletonComponentImpl.timeFormatterProvider.get(),
              (com.welderel.tripapproval.domain.usecase.CarLocationUseCase) singletonComponentImpl.carLocationUseCaseProvider.get(),
              (com.welderel.tripapproval.domain.usecase.UserSettingsProvider) singletonComponentImpl.userSettingsProvider.get());
          case 35:
          return new TripApprovalAddFlightViewModel((com.welderel.tripapproval.domain.usecase.TimeFormatter) singletonComponentImpl.timeFormatterProvider.get(),
              (com.welderel.tripapproval.domain.usecase.FlightDetailsUseCase) singletonComponentImpl.flightDetailsUseCaseProvider.get(),
              (com.welderel.tripapproval.domain.usecase.UserSettingsProvider) singletonComponentImpl.userSettingsProvider.get());
          case 36:
          return new TripApprovalAddHotelViewModel((com.welderel.tripapproval.domain.usecase.TimeFormatter) singletonComponentImpl.timeFormatterProvider.get(),
              (com.welderel.tripapproval.domain.usecase.HotelLocationUseCase) singletonComponentImpl.hotelLocationUseCaseProvider.get(),
              (com.welderel.tripapproval.domain.usecase.UserSettingsProvider) singletonComponentImpl.userSettingsProvider.get());
          // Cases 37 to 40 each call getTripApprovalStore, so each view model gets its own wrapper
          // over the one cached data store of id 42.
          case 37:
          return new TripApprovalDetailsViewModel(singletonComponentImpl.getTripApprovalStore(),
              (com.welderel.tripapproval.domain.usecase.TimeFormatter) singletonComponentImpl.timeFormatterProvider.get(),
              (com.welderel.tripapproval.domain.usecase.UserSettingsProvider) singletonComponentImpl.userSettingsProvider.get(),
              (com.welderel.tripapproval.domain.usecase.TripCostCalculator) singletonComponentImpl.tripCostCalculatorProvider.get());
          case 38:
          return new TripApprovalSuccessViewModel(singletonComponentImpl.getTripApprovalStore(),
              (com.welderel.tripapproval.domain.usecase.TripCostCalculator) singletonComponentImpl.tripCostCalculatorProvider.get(),
              (com.welderel.tripapproval.domain.usecase.TimeFormatter) singletonComponentImpl.timeFormatterProvider.get());
          // Also builds a new TripApprovalRequestUseCase and TripApprovalRequestMapper for this
          // view model alone.
          case 39:
          return new TripApprovalSummaryViewModel(singletonComponentImpl.getTripApprovalStore(),
              (com.welderel.tripapproval.domain.usecase.TimeFormatter) singletonComponentImpl.timeFormatterProvider.get(),
              (com.welderel.tripapproval.domain.usecase.TripCostCalculator) singletonComponentImpl.tripCostCalculatorProvider.get(), viewModelCImpl.getTripApprovalRequestUseCase(), viewModelCImpl.getTripApprovalRequestMapper());
          case 40:
          return new com.welderel.tripapproval.ui.viewmodel.TripApprovalRepositoryViewModel(singletonComponentImpl.getTripApprovalStore());
          // Thrown only if initialize creates a provider with an id outside 0 to 40.
          default: throw new AssertionError(id);
        }
      }
    }

    // Fully qualified view model class names used as lazily resolved map keys.
    private abstract static class ViewModelProviderKeys {
      /**
       * These are the same 41 class names as ActivityViewModelKeys, in a different order. When a
       * view model is added or renamed, both key holders, its provider field, its id and its case
       * must change together.
       */
      static String timePicker = "com.welderel.rail.ui.views.rail_time_picker.time_picker.TimePickerViewModel";
      static String railSeatPref = "com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_pref.RailSeatPrefViewModel";
      static String railSeatOptions = "com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options.SeatPreferencesViewModel";
      static String modifyViewModel = "flight.flight_modify.ui.ModifyViewModel";
      static String railCardPickerScreenViewModel = "com.welderel.rail.ui.screens.rail_card.card_screen.RailCardPickerScreenViewModel";
      static String railItineraryCreationViewModel = "com.welderel.rail.ui.screens.rail_itinerary_creation.RailItineraryCreationViewModel";
      static String cardActions = "com.welderel.rail.ui.screens.rail_card.card_actions_screen.ActionsViewModel";
      static String railStationSearchViewModel = "com.welderel.rail.ui.activities.rail_station_search.RailStationSearchViewModel";
      static String tripApprovalAddHotelViewModel = "com.welderel.tripapproval.ui.viewmodel.TripApprovalAddHotelViewModel";
      static String collectStationsViewModel = "com.welderel.rail.ui.screens.rail_collect_stations.CollectStationsViewModel";
      static String railSeatPreferencesViewModel = "com.welderel.rail.ui.screens.rail_seat_preferences.RailSeatPreferencesViewModel";
      static String railTicketsViewModel = "com.welderel.rail.ui.screens.rail_tickets.RailTicketsViewModel";
      static String agePicker = "com.welderel.rail.ui.views.rail_age_picker.AgePickerViewModel";
      static String travelerInformationEditViewModel = "com.welderel.rail.ui.views.rail_traveler_information.TravelerInformationEditViewModel";
      static String tripApprovalAddFlightViewModel = "com.welderel.tripapproval.ui.viewmodel.TripApprovalAddFlightViewModel";
      static String pickerWheel = "com.welderel.rail.ui.views.rail_time_picker.picker_wheel.PickerWheelViewModel";
      static String railCheckOutViewModel = "com.welderel.rail.ui.screens.rail_check_out.RailCheckOutViewModel";
      static String modifyInTripViewModel = "com.welderel.flightmodify.ui.ModifyInTripViewModel";
      static String tripApprovalSummaryViewModel = "com.welderel.tripapproval.ui.viewmodel.TripApprovalSummaryViewModel";
      static String resultScreenViewModel = "flight.flight_modify.ui.screens.resultsScreen.ResultScreenViewModel";
      static String reviewViewModel = "flight.flight_modify.ui.screens.review_screen.ReviewViewModel";
      static String railTicketConditionsViewModel = "com.welderel.rail.ui.screens.rail_ticket_conditions.RailTicketConditionsViewModel";
      static String approveTripVM = "com.welderel.tripapproval.approvetrip.viewmodel.ApproveTripVM";
      static String railStopsViewModel = "com.welderel.rail.ui.screens.rail_stops.RailStopsViewModel";
      static String railTickets = "com.welderel.rail.ui.screens.rail_tickets.RailTicketsMainViewModel";
      static String cardDatePicker = "com.welderel.rail.ui.screens.rail_card.card_date_picker_screen.CardDatePickerViewModel";
      static String selectionViewModel = "beldezo.cdrcompose.cdr.ui.screens.selection.SelectionViewModel";
      static String tripApproval = "com.welderel.tripapproval.ui.viewmodel.TripApprovalRepositoryViewModel";
      static String cdrViewModel = "beldezo.cdrcompose.cdr.ui.screens.cdr.CdrViewModel";
      static String railBookingViewModel = "com.welderel.rail.ui.activities.rail_booking.RailBookingViewModel";
      static String railSearchResultsViewModel = "com.welderel.rail.ui.screens.rail_search_results.RailSearchResultsViewModel";
      static String tripApprovalDetailsViewModel = "com.welderel.tripapproval.ui.viewmodel.TripApprovalDetailsViewModel";
      static String railTicketViewModel = "com.welderel.rail.ui.screens.rail_ticket.RailTicketViewModel";
      static String railSelection = "com.welderel.rail.ui.views.rail_selection.RailSelectionViewModel";
      static String policyGuidanceVM = "com.welderel.policyguidance.viewModel.PolicyGuidanceVM";
      static String tripApprovalAddCarViewModel = "com.welderel.tripapproval.ui.viewmodel.TripApprovalAddCarViewModel";
      static String cardEditViewModel = "com.welderel.rail.ui.screens.rail_card.card_edit_screen.CardEditViewModel";
      static String radius = "beldezo.radius.RadiusViewModel";
      static String taViewModel = "com.welderel.telnetia.optimization.ui_update.viewmodels.TAViewModel";
      static String tripApprovalSuccessViewModel = "com.welderel.tripapproval.ui.viewmodel.TripApprovalSuccessViewModel";
      static String destinationIntelligenceViewModel = "com.welderel.travelalerts.destinationintelligence.ui.DestinationIntelligenceViewModel";
    }
  }

  /**
   * Fragment scope. It keeps all three parent components and leaves the view-model factory to its
   * activity component.
   */
  private static final class FragmentCImpl extends FragmentComponentBase {
    private final FragmentCImpl self = this;

    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityCImpl activityCImpl;

    private FragmentCImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityCImpl = activityCImpl;

    }

    /**
     * Delegates to the activity component. A fragment therefore sees the same 41 view-model keys
     * and gets a new ViewModelCBuilder on each call.
     */
    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * As with the other inject methods of this class, the body is empty and sets nothing on the
     * target.
     */
    @Override
    public void inject(AgePickerCompose compose) {
    }

    @Override
    public void injectFragment(ApproveTripFragment fragment) {
    }

    @Override
    public void inject(RailCardPickerScreen screen) {
    }

    @Override
    public void inject(RadiusPickerScreen screen) {
    }

    @Override
    public void inject(TimePickerCompose compose) {
    }

    @Override
    public void inject(CdrBottomSheetDialogFragment fragment) {
    }

    @Override
    public void inject(ModifyFlightFareRulesFragment fragment) {
    }
  }

  /**
   * Both SavedStateHandle and ViewModelLifecycle must be set before build(). Each build() produces
   * a separate ViewModelCImpl with its own providers.
   */
  private static final class ViewModelCBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    private SavedStateHandle savedStateHandle;

    private dagger.hilt.android.ViewModelLifecycle viewModelLifecycle;

    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private ViewModelCBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ViewComponentBase build() {
      // Throws IllegalStateException for the first missing input. The handle is checked before the
      // lifecycle.
      dagger.internal.Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      dagger.internal.Preconditions.checkBuilderRequirement(viewModelLifecycle, dagger.hilt.android.ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonComponentImpl, activityRetainedComponentImpl, savedStateHandle, viewModelLifecycle);
    }

    /**
     * Rejects null with NullPointerException. A second call replaces the earlier handle.
     */
    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = dagger.internal.Preconditions.checkNotNull(handle);
      return this;
    }

    /**
     * Rejects null with NullPointerException. A second call replaces the earlier lifecycle.
     */
    @Override
    public ViewModelCBuilder viewModelLifecycle(dagger.hilt.android.ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = dagger.internal.Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }
  }

  /**
   * Needs a non-null Fragment before build(). It passes along the activity component so the
   * fragment component can reach its view-model factory.
   */
  private static final class FragmentCBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    private Fragment fragment;

    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityCImpl activityCImpl;

    private FragmentCBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, ActivityCImpl activityCImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentComponentBase build() {
      // Throws IllegalStateException if fragment was never set.
      dagger.internal.Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonComponentImpl, activityRetainedComponentImpl, activityCImpl, fragment);
    }

    /**
     * Rejects null with NullPointerException. Returns this builder for chaining.
     */
    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = dagger.internal.Preconditions.checkNotNull(fragment);
      return this;
    }
  }
}
