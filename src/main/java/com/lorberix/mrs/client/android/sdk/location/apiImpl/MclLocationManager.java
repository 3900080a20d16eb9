/*
 * Turns the location service calls of the SDK into request and response objects. Each public get
 * method resets its state and checks the request, then picks a list or by-id implementation class
 * and runs it with the inherited configuration. It then copies the returned DTOs into Mcl model
 * arrays inside a typed response. A caught MclException does not escape; it is wrapped in an
 * MclError and returned in the response, while a null or invalid request yields a response holding
 * only error -1004. getLocations and getLocationsById share the locationsWrapper field and both
 * build detail records through fillLocationDetails.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl;

import android.text.TextUtils;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseManager;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.models.MclAddress;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.models.MclArea;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.models.MclCity;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.models.MclCountry;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.models.MclLocation;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.models.MclLocationDetails;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.models.MclLocationDetailsWrapper;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.models.MclLocationType;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.models.MclLocationsWrapper;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.models.MclProperty;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.models.MclProvider;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.requests.MclGetAreasRequest;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.requests.MclGetCitiesRequest;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.requests.MclGetCountriesRequest;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.requests.MclGetLocationDetailsRequest;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.requests.MclGetLocationRequest;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.requests.MclGetLocationTypeByIdRequest;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.requests.MclGetLocationTypeRequest;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.requests.MclGetLocationsByIdRequest;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.requests.MclGetProvidersRequest;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.responses.MclGetAreasResponse;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.responses.MclGetCitiesResponse;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.responses.MclGetCountriesResponse;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.responses.MclGetLocationDetailsResponse;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.responses.MclGetLocationResponse;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.responses.MclGetLocationTypeByIdResponse;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.responses.MclGetLocationTypeResponse;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.responses.MclGetLocationsByIdResponse;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.responses.MclGetProvidersResponse;
import com.lorberix.mrs.client.android.sdk.location.dto.AddressTypeDto;
import com.lorberix.mrs.client.android.sdk.location.dto.AreaTypeDto;
import com.lorberix.mrs.client.android.sdk.location.dto.AreasDto;
import com.lorberix.mrs.client.android.sdk.location.dto.CitiesDto;
import com.lorberix.mrs.client.android.sdk.location.dto.CityTypeDto;
import com.lorberix.mrs.client.android.sdk.location.dto.CountriesDto;
import com.lorberix.mrs.client.android.sdk.location.dto.CountryTypeDto;
import com.lorberix.mrs.client.android.sdk.location.dto.DetailedLocationTypeDto;
import com.lorberix.mrs.client.android.sdk.location.dto.DetailedLocationWrapperDto;
import com.lorberix.mrs.client.android.sdk.location.dto.LocationTypeDto;
import com.lorberix.mrs.client.android.sdk.location.dto.LocationTypeTypeDto;
import com.lorberix.mrs.client.android.sdk.location.dto.LocationTypesDto;
import com.lorberix.mrs.client.android.sdk.location.dto.LocationsWrapperDto;
import com.lorberix.mrs.client.android.sdk.location.dto.PropertyTypeDto;
import com.lorberix.mrs.client.android.sdk.location.dto.ProviderTypeDto;
import com.lorberix.mrs.client.android.sdk.location.dto.ProvidersDto;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds one field per public call for the last DTO and one for the last response, plus a single
 * error field used by every call; each call resets its own fields at the start, so they reflect
 * the last call made on this instance.
 */
public class MclLocationManager extends MclBaseManager {

	/**
	 * Compared against numeric ids in getAreas, getCities and getLocationDetails: an id equal to
	 * -1 selects the list implementation, any other value selects the by-id implementation.
	 */
	public static final long INVALID_REQUEST_ID = -1L;
	/**
	 * Each response field is assigned and returned only by its own get method and is not read by
	 * any other method in this class.
	 */
	private MclGetProvidersResponse providersResponse;
	private MclGetAreasResponse areasResponse;
	private MclGetCountriesResponse countriesResponse;
	private MclGetCitiesResponse citiesResponse;
	private MclGetLocationResponse locationResponse;
	private MclGetLocationDetailsResponse locationDetailsResponse;
	private MclGetLocationTypeResponse locationTypeResponse;
	private MclGetLocationsByIdResponse locationsByIdResponse;
	private MclGetLocationTypeByIdResponse locationTypeByIdResponse;

	/**
	 * Reset to null at the start of every public call, then set either to the -1004 validation
	 * error or to a wrapped MclException; that same object is passed into the response built by
	 * the call.
	 */
	private MclError error;
	/**
	 * Last DTO received by each call; locationsWrapper is reset and filled by both getLocations
	 * and getLocationsById, while locationTypes and locationTypesById are separate fields of the
	 * same DTO type.
	 */
	private ProvidersDto providers;
	private CountriesDto countries;
	private AreasDto areas;
	private CitiesDto cities;
	private LocationsWrapperDto locationsWrapper;
	private DetailedLocationWrapperDto locationDetailsWrapper;
	private LocationTypesDto locationTypes;
	private LocationTypesDto locationTypesById;

	/**
	 * Passes the configuration to MclBaseManager; each get method later hands the inherited
	 * configuration field to a new implementation object created for that call.
	 */
	public MclLocationManager(MclConfiguration configuration) {
		super(configuration);
	}

	/**
	 * Returns the providers response: a null or empty provider id fetches every provider, any
	 * other id fetches by that id, and each provider DTO becomes an MclProvider holding only id
	 * and name.
	 */
	public MclGetProvidersResponse getProviders(MclGetProvidersRequest request) {
		// Clear states.
		error = null;
		providersResponse = null;
		providers = null;

		boolean isRequestValid = true;
		// The null test comes first, so isValid is never called on a null request; the response
		// then has null data, null headers and error -1004, and the run block below is skipped.
		if (request == null || !request.isValid()) {
			isRequestValid = false;
			error = new MclError(-1004, "invalid request");
			providersResponse = new MclGetProvidersResponse(null, null, error);
		}

		// If there is no error, Run request.
		if (isRequestValid) {
			String providerId = request.getProviderId();
			// TextUtils.isEmpty treats null and "" alike, so both take the unfiltered branch.
			if (TextUtils.isEmpty(providerId)) {
				LocationProvidersImpl locationProviders = new LocationProvidersImpl(configuration);
				// A thrown MclException leaves providers null, so the mapping below is skipped and
				// the response carries null data and headers with the wrapped error.
				try {
					providers = locationProviders.getLocationProviders();
				} catch (MclException e) {
					error = new MclError(e);
				}
			} else {
				LocationProvidersByIdImpl locationProvidersById = new LocationProvidersByIdImpl(configuration);
				try {
					providers = locationProvidersById.getLocationProvidersById(providerId);
				} catch (MclException e) {
					error = new MclError(e);
				}
			}

			// Return response.
			MclProvider[] providerTypesList = null;
			HashMap<String, String> responseHeaders = null;
			// Headers are taken whenever a DTO exists, so a DTO whose provider list is null still
			// gives a response with headers and a null array.
			if (providers != null) {
				responseHeaders = providers.getResponseHeaders();
				ArrayList<ProviderTypeDto> providerDtoList = providers.getLocationProviders();
				int i = 0;
				if (providerDtoList != null) {
					// The array is sized from the list and i follows iteration order, so list
					// element k lands at index k; an empty list yields a zero-length array, not
					// null.
					providerTypesList = new MclProvider[providerDtoList.size()];
					for (ProviderTypeDto iter : providerDtoList) {
						MclProvider provider = new MclProvider();
						provider.setId(iter.getId());
						provider.setName(iter.getName());
						providerTypesList[i] = provider;
						i++;
					}
				}
			}
			// The error here is null unless the call above threw, so a successful fetch gives
			// data, headers and a null error.
			providersResponse = new MclGetProvidersResponse(providerTypesList, responseHeaders, error);
		}

		return providersResponse;
	}

	/**
	 * Same flow as getProviders, keyed on the country id string; the request's provider id is
	 * passed to both the list call and the by-id call.
	 */
	public MclGetCountriesResponse getCountries(MclGetCountriesRequest request) {
		// Clear states.
		error = null;
		countries = null;
		countriesResponse = null;

		boolean isRequestValid = true;
		if (request == null || !request.isValid()) {
			isRequestValid = false;
			error = new MclError(-1004, "invalid request");
			countriesResponse = new MclGetCountriesResponse(null, null, error);
		}

		// If there is no error, Run request.
		if (isRequestValid) {
			String countryId = request.getCountryId();
			if (TextUtils.isEmpty(countryId)) {
				CountriesImpl countriesImpl = new CountriesImpl(configuration);
				try {
					countries = countriesImpl.getCountries(request.getProviderId());
				} catch (MclException e) {
					error = new MclError(e);
				}
			} else {
				CountriesByIdImpl countriesByIdImpl = new CountriesByIdImpl(configuration);
				try {
					countries = countriesByIdImpl.getCountriesById(request.getProviderId(), countryId);
				} catch (MclException e) {
					error = new MclError(e);
				}
			}

			// Return response.
			MclCountry[] countryTypesList = null;
			HashMap<String, String> responseHeaders = null;
			if (countries != null) {
				responseHeaders = countries.getResponseHeaders();
				ArrayList<CountryTypeDto> countryDtoList = countries.getCountries();
				if (countryDtoList != null) {
					countryTypesList = new MclCountry[countryDtoList.size()];
					int i = 0;
					for (CountryTypeDto iter : countryDtoList) {
						MclCountry country = new MclCountry();
						// The country id is copied as getCountryID returns it, with no intValue
						// narrowing as used for areas and cities.
						country.setId(iter.getCountryID());
						country.setIso(iter.getIso());
						country.setName(iter.getName());
						countryTypesList[i] = country;
						i++;
					}
				}
			}
			countriesResponse = new MclGetCountriesResponse(countryTypesList, responseHeaders, error);
		}
		
		return countriesResponse;

	}

	/**
	 * Fetches the areas of the request's city: an area id equal to INVALID_REQUEST_ID fetches all
	 * of them, any other value fetches that one area.
	 */
	public MclGetAreasResponse getAreas(MclGetAreasRequest request) {
		// Clear states.
		error = null;
		areas = null;
		areasResponse = null;

		boolean isRequestValid = true;
		if (request == null || !request.isValid()) {
			isRequestValid = false;
			error = new MclError(-1004, "invalid request");
			areasResponse = new MclGetAreasResponse(null, null, error);
		}

		// If there is no error, Run request.
		if (isRequestValid) {
			long areaId = request.getAreaId();
			if (areaId == INVALID_REQUEST_ID) {
				AreasImpl areasImpl = new AreasImpl(configuration);
				try {
					// A (int) cast keeps only the low 32 bits of the long, so a city id of
					// 4294967297 is sent as 1; ids are expected to fit in int.
					areas = areasImpl.getAreas(request.getProviderId(), (int) request.getCityId());
				} catch (MclException e) {
					error = new MclError(e);
				}
			} else {
				AreasByIdImpl areasByIdImpl = new AreasByIdImpl(configuration);
				try {
					areas = areasByIdImpl.getAreasById(request.getProviderId(), (int) request.getCityId(), (int) areaId);
				} catch (MclException e) {
					error = new MclError(e);
				}
			}

			// Return response.
			MclArea[] areasList = null;
			HashMap<String, String> responseHeaders = null;
			if (areas != null) {
				responseHeaders = areas.getResponseHeaders();
				ArrayList<AreaTypeDto> areaDtoList = areas.getAreas();
				if (areaDtoList != null) {
					areasList = new MclArea[areaDtoList.size()];
					int i = 0;
					for (AreaTypeDto iter : areaDtoList) {
						MclArea area = new MclArea();
						// intValue needs a non-null area id; a null one throws
						// NullPointerException, which is not caught because only MclException is
						// handled.
						area.setId(iter.getAreaID().intValue());
						area.setName(iter.getName());
						areasList[i] = area;
						i++;
					}
				}
			}
			areasResponse = new MclGetAreasResponse(areasList, responseHeaders, error);
		}
		
		return areasResponse;
	}

	/**
	 * Fetches the cities of the request's country, all of them when the city id equals
	 * INVALID_REQUEST_ID or one city otherwise, and narrows each returned city id to int.
	 */
	public MclGetCitiesResponse getCities(MclGetCitiesRequest request) {
		// Clear Errors;
		error = null;
		// clear citiesResposne
		citiesResponse = null;
		// clear cities object
		cities = null;

		boolean isRequestValid = true;
		if (request == null || !request.isValid()) {
			isRequestValid = false;
			error = new MclError(-1004, "invalid request");
			citiesResponse = new MclGetCitiesResponse(null, null, error);
		}

		// This is valid Then continue working
		if (isRequestValid) {
			long cityId = request.getCityId();
			if (cityId == INVALID_REQUEST_ID) {
				CitiesImpl citiesImpl = new CitiesImpl(configuration);
				try {
					cities = citiesImpl.getCities(request.getProviderId(), request.getCountryId());
				} catch (MclException e) {
					error = new MclError(e);
				}
			} else {
				CitiesByIdImpl citiesByIdImpl = new CitiesByIdImpl(configuration);
				try {
					// The country id is passed as the request returns it, while the city id is
					// cast from long to int.
					cities = citiesByIdImpl.getCitiesById(request.getProviderId(), request.getCountryId(), (int) cityId);
				} catch (MclException e) {
					error = new MclError(e);
				}
			}

			// return the citiesResponse
			MclCity[] citiesList = null;
			HashMap<String, String> responseHeaders = null;
			if (cities != null) { // Cities Return from the server
				responseHeaders = cities.getResponseHeaders();
				ArrayList<CityTypeDto> cityDtoList = cities.getCities();
				if (cityDtoList != null) {
					citiesList = new MclCity[cityDtoList.size()];
					int i = 0;
					for (CityTypeDto iter : cityDtoList) {
						MclCity city = new MclCity();
						city.setId(iter.getCityID().intValue());
						city.setName(iter.getName());
						citiesList[i] = city;
						i++;
					}
				}
			}
			// create a the response
			citiesResponse = new MclGetCitiesResponse(citiesList, responseHeaders, error);
		}
		
		return citiesResponse;

	}

	/**
	 * Runs one search using the optional city, area and location type filters, position and
	 * radius, the image and details flags and the brand id, then maps both detail records and
	 * plain locations into one MclLocationsWrapper.
	 */
	public MclGetLocationResponse getLocations(MclGetLocationRequest request) {
		error = null;
		locationsWrapper = null;
		locationResponse = null;

		boolean isRequestValid = true;
		if (request == null || !request.isValid()) {
			isRequestValid = false;
			error = new MclError(-1004, "invalid request");
			locationResponse = new MclGetLocationResponse(null, null, error);
		}


		if (isRequestValid) {
			LocationsImpl locationsImpl = new LocationsImpl(configuration);
			try {
				// Each optional boxed id is narrowed to Integer while null stays null, so a
				// missing filter is passed on as null rather than 0; a city id of 12 becomes 12
				// and an absent one stays null.
				Integer cityId = (request.getCityId() != null) ? request.getCityId().intValue() : null;
				Integer areaId  = (request.getAreaId() != null) ? request.getAreaId().intValue() : null;
				Integer locationTypeId  = (request.getLocationTypeId() != null) ? request.getLocationTypeId().intValue() : null;
				locationsWrapper = locationsImpl.getLocations(request.getProviderId(), request.getCountryId(), cityId, areaId, locationTypeId, request.getLongitude(),request.getLatitude(), request.getRadius(), request.isImageUrl(), request.isIncludeDetails(), request.getBrandId());
			} catch (MclException e) {
				error = new MclError(e);
			}

			// Return response
			MclLocationsWrapper mclLocationsWrapper = null;
			HashMap<String, String> responseHeaders = null;
			if (locationsWrapper != null) {
				responseHeaders = locationsWrapper.getResponseHeaders();

				// The wrapper is created as soon as a DTO exists, so it carries the image URL even
				// when both lists are null and their arrays are left unset.
				mclLocationsWrapper = new MclLocationsWrapper();
				mclLocationsWrapper.setImageUrl(locationsWrapper.getImageURL());

				// LocationDetails
				ArrayList<DetailedLocationTypeDto> locationDetailsList = locationsWrapper.getLocationDetails();
				if (locationDetailsList != null) {
					// Each detail DTO gets a new model filled by fillLocationDetails, so any
					// missing nested part in one record ends the whole call with
					// NullPointerException.
					MclLocationDetails[] mclLocationDetailsList = new MclLocationDetails[locationDetailsList.size()];
					int i = 0;
					for (DetailedLocationTypeDto iter : locationDetailsList) {
						MclLocationDetails mclLocationDetail = new MclLocationDetails();
						fillLocationDetails(iter, mclLocationDetail);
						mclLocationDetailsList[i] = mclLocationDetail;
						i++;
					}
					mclLocationsWrapper.setLocationDetails(mclLocationDetailsList);
				}

				// Locations
				ArrayList<LocationTypeDto> locationsList = locationsWrapper.getLocations();
				if (locationsList != null) {
					MclLocation[] mclLocationsList = new MclLocation[locationsList.size()];
					int j = 0;
					for (LocationTypeDto iter : locationsList) {
						MclLocation mclLocation = new MclLocation();
						mclLocation.setCoordinates(iter.getCoordinates());
						mclLocation.setId(iter.getLocationID().intValue());
						mclLocation.setName(iter.getName());
						// The location type is copied as the text from getTypeString, and the
						// location id is narrowed to int.
						mclLocation.setType(iter.getTypeString());

						mclLocationsList[j] = mclLocation;
						j++;
					}
					mclLocationsWrapper.setLocations(mclLocationsList);
				}

			}
			locationResponse = new MclGetLocationResponse(mclLocationsWrapper, responseHeaders, error);
		}

		return locationResponse;
	}

	/**
	 * Fetches one location's details: an id equal to INVALID_REQUEST_ID goes to
	 * LocationDetailsImpl, any other id goes to LocationDetailsByIdImpl, and the image flag sits
	 * in a different argument position in each call.
	 */
	public MclGetLocationDetailsResponse getLocationDetails(MclGetLocationDetailsRequest request) {
		error = null;
		locationDetailsWrapper = null;
		locationDetailsResponse = null;

		boolean isRequestValid = true;
		if (request == null || !request.isValid()) {
			isRequestValid = false;
			error = new MclError(-1004, "invalid request");
			locationDetailsResponse = new MclGetLocationDetailsResponse(null, null, error);
		}

		// If there is no error, Run request.
		if (isRequestValid) {
			long locationId = request.getLocationId();
			if (locationId == INVALID_REQUEST_ID) {
				LocationDetailsImpl locationDetailsImpl = new LocationDetailsImpl(configuration);
				try {
					// This branch runs only when locationId is -1, so the cast passes -1 as the
					// int argument.
					locationDetailsWrapper = locationDetailsImpl.getLocationDetails((int) locationId, request.isImageUrl());
				} catch (MclException e) {
					error = new MclError(e);
				}
			} else {
				LocationDetailsByIdImpl locationDetailsByIdImpl = new LocationDetailsByIdImpl(configuration);
				try {
					locationDetailsWrapper = locationDetailsByIdImpl.getLocationDetailsById(request.isImageUrl(), (int) locationId);
				} catch (MclException e) {
					error = new MclError(e);
				}
			}

			// Return response
			MclLocationDetailsWrapper mclDetailedLocationWrapper = null;
			HashMap<String, String> responseHeaders = null;
			if (locationDetailsWrapper != null) {
				responseHeaders = locationDetailsWrapper.getResponseHeaders();
				mclDetailedLocationWrapper = new MclLocationDetailsWrapper();
				// The DTO holds a single detail record, not a list, and it goes to
				// fillLocationDetails unchecked, so a wrapper DTO without details throws
				// NullPointerException.
				DetailedLocationTypeDto iter = locationDetailsWrapper.getLocationDetails();

				mclDetailedLocationWrapper.setImageUrl(locationDetailsWrapper.getImageURL());
				MclLocationDetails mclLocationDetails = new MclLocationDetails();
				fillLocationDetails(iter, mclLocationDetails);
				mclDetailedLocationWrapper.setLocationDetail(mclLocationDetails);
			}
			locationDetailsResponse = new MclGetLocationDetailsResponse(mclDetailedLocationWrapper, responseHeaders, error);

		}

		return locationDetailsResponse;
	}

	/**
	 * Copies one detail DTO into the given model in place, building its property array and an
	 * MclAddress with area, city and country. The properties list, the address, the area, city and
	 * country, and their numeric ids are all dereferenced directly, so any null among them throws
	 * NullPointerException.
	 */
	private void fillLocationDetails(DetailedLocationTypeDto iter, MclLocationDetails mclLocationDetail) {
		mclLocationDetail.setDescription(iter.getDescription());
		mclLocationDetail.setName(iter.getName());
		mclLocationDetail.setLocationId(iter.getLocationID().intValue());

		// Set properties
		ArrayList<PropertyTypeDto> properties = iter.getProperties();
		// An empty properties list gives a zero-length property array; order follows the DTO list.
		MclProperty[] props = new MclProperty[properties.size()];
		int i = 0;
		for (PropertyTypeDto property : properties) {
			MclProperty prop = new MclProperty();
			prop.setValue(property.getValue());
			// The DTO's property name becomes the model's type, and its value is copied unchanged.
			prop.setType(property.getProperty());
			props[i] = prop;
			i++;
		}
		mclLocationDetail.setProperties(props);

		// Set address
		AddressTypeDto addresses = iter.getAddress();
		MclAddress mclAddress = new MclAddress();
		mclAddress.setAddressLine(addresses.getAddressLine());
		mclAddress.setPostcode(addresses.getPostcode());

		AreaTypeDto areaTypeDto = addresses.getArea();
		MclArea mclArea = new MclArea();
		mclArea.setId(areaTypeDto.getAreaID().intValue());
		mclArea.setName(areaTypeDto.getName());
		mclAddress.setArea(mclArea);

		CityTypeDto cityTypeDto = addresses.getCity();
		MclCity mclCity = new MclCity();
		mclCity.setId(cityTypeDto.getCityID().intValue());
		mclCity.setName(cityTypeDto.getName());
		mclAddress.setCity(mclCity);

		CountryTypeDto countryTypeDto = addresses.getCountry();
		MclCountry mclCountry = new MclCountry();
		// The country id is copied as returned, whereas the area and city ids above are narrowed
		// with intValue.
		mclCountry.setId(countryTypeDto.getCountryID());
		mclCountry.setName(countryTypeDto.getName());
		mclCountry.setIso(countryTypeDto.getIso());
		mclAddress.setCountry(mclCountry);

		mclLocationDetail.setAddress(mclAddress);
	}

	/**
	 * Lists location types filtered by provider, country, city, area and brand; there is no
	 * sentinel branch here, and the city and area ids are cast to int whatever their value.
	 */
	public MclGetLocationTypeResponse getLocationType(MclGetLocationTypeRequest request) {
		// Clear states.
		error = null;
		// Local result array; it stays null when the fetch throws, which gives a response with
		// null data.
		MclLocationType[] locationTypeList = null;
		locationTypes = null;
		locationTypeResponse = null;

		boolean isRequestValid = true;
		if (request == null || !request.isValid()) {
			isRequestValid = false;
			error = new MclError(-1004, "invalid request");
			locationTypeResponse = new MclGetLocationTypeResponse(null, null, error);
		}

		// If there is no error, Run request.
		if (isRequestValid) {
			LocationTypesImpl locationTypeImpl = new LocationTypesImpl(configuration);
			try {
				locationTypes = locationTypeImpl.getLocationTypes(request.getProviderId(), request.getCountryId(), (int) request.getCityId(), (int) request.getAreaId(), request.getBrandId());
			} catch (MclException e) {
				error = new MclError(e);
			}

			// Return response.
			HashMap<String, String> responseHeaders = null;
			if (locationTypes != null) {
				responseHeaders = locationTypes.getResponseHeaders();
				// The list is used without a null check, so a DTO whose list is null throws
				// NullPointerException instead of yielding a null array; an empty list gives a
				// zero-length array.
				ArrayList<LocationTypeTypeDto> locationHierarchyType = locationTypes.getLocationTypes();
				locationTypeList = new MclLocationType[locationHierarchyType.size()];
				int i = 0;
				for (LocationTypeTypeDto iter : locationHierarchyType) {
					MclLocationType locationType = new MclLocationType();
					locationType.setIconUrl(iter.getIconURL());
					locationType.setId(iter.getLocationTypeID().intValue());
					locationType.setName(iter.getName());
					locationTypeList[i] = locationType;
					i++;
				}
			}
			locationTypeResponse = new MclGetLocationTypeResponse(locationTypeList, responseHeaders, error);
		}

		return locationTypeResponse;
	}

	/**
	 * Same search as getLocations but narrowed by a location id given as a string, with no brand
	 * id; results go into the locationsWrapper field that getLocations also uses.
	 */
	public MclGetLocationsByIdResponse getLocationsById(MclGetLocationsByIdRequest request) {
		error = null;
		locationsWrapper = null;
		locationsByIdResponse = null;

		boolean isRequestValid = true;
		if (request == null || !request.isValid()) {
			isRequestValid = false;
			error = new MclError(-1004, "invalid request");
			locationsByIdResponse = new MclGetLocationsByIdResponse(null, null, error);
		}

		// If there is no error, Run request.
		if (isRequestValid) {
			// The string is parsed only when it is all ASCII digits: "42" becomes 42, while null,
			// "", "-5" or "4a" leave -1. A digit string above 2147483647 makes Integer.valueOf
			// throw NumberFormatException, which happens before the try and is not caught.
			Integer locationId = -1;
			String strLocationId = request.getLocationId();
			if (strLocationId != null && strLocationId.matches("[0-9]+")) {
				locationId = Integer.valueOf(strLocationId);
			}
			LocationsByIdImpl locationsByIdImpl = new LocationsByIdImpl(configuration);
			try {
				Integer cityId = (request.getCityId() != null) ? request.getCityId().intValue() : null;
				Integer areaId  = (request.getAreaId() != null) ? request.getAreaId().intValue() : null;
				Integer locationTypeId  = (request.getLocationTypeId() != null) ? request.getLocationTypeId().intValue() : null;
				locationsWrapper = locationsByIdImpl.getLocationsById(request.getProviderId(), request.getCountryId(), cityId, areaId, locationTypeId, request.getLongitude(), request.getLatitude(), request.getRadius(), request.isImageUrl(), request.isIncludeDetails(), locationId);
			} catch (MclException e) {
				error = new MclError(e);
			}

			// Return response.
			MclLocationsWrapper mclLocationsWrapper = null;
			HashMap<String, String> responseHeaders = null;
			if (locationsWrapper != null) {
				responseHeaders = locationsWrapper.getResponseHeaders();
				mclLocationsWrapper = new MclLocationsWrapper();
				ArrayList<LocationTypeDto> locationTypeList = locationsWrapper.getLocations();

				mclLocationsWrapper.setImageUrl(locationsWrapper.getImageURL());

				// Fill list of location objects
				if (locationTypeList != null) {
					MclLocation[] mclLocations = new MclLocation[locationTypeList.size()];
					int j = 0;
					for (LocationTypeDto iter : locationTypeList) {
						MclLocation mclLocation = new MclLocation();
						mclLocation.setCoordinates(iter.getCoordinates());
						mclLocation.setId(iter.getLocationID().intValue());
						mclLocation.setName(iter.getName());
						mclLocation.setType(iter.getTypeString());

						mclLocations[j] = mclLocation;
						j++;
					}
					mclLocationsWrapper.setLocations(mclLocations);
				}

				// Fill list of location details object
				ArrayList<DetailedLocationTypeDto> locationDetailList = locationsWrapper.getLocationDetails();
				// The details list is sized without a null check, so a DTO with locations but a
				// null details list throws NullPointerException here; an empty list gives a
				// zero-length array.
				MclLocationDetails[] mclDetailedLocations = new MclLocationDetails[locationDetailList.size()];
				int index = 0;
				for (DetailedLocationTypeDto iter : locationDetailList) {
					MclLocationDetails mclDetailedLocation = new MclLocationDetails();
					fillLocationDetails(iter, mclDetailedLocation);
					mclDetailedLocations[index] = mclDetailedLocation;
					index++;
				}
				mclLocationsWrapper.setLocationDetails(mclDetailedLocations);
			}
			locationsByIdResponse = new MclGetLocationsByIdResponse(mclLocationsWrapper, responseHeaders, error);
		}

		return locationsByIdResponse;
	}

	/**
	 * Looks up location types narrowed by a location type id together with provider, country, city
	 * and area; all three numeric ids are cast to int, and each result is mapped the same way as
	 * in getLocationType.
	 */
	public MclGetLocationTypeByIdResponse getLocationTypeById(MclGetLocationTypeByIdRequest request) {
		// Clear states.
		error = null;
		MclLocationType[] mclLocationTypes = null;
		locationTypesById = null;
		locationTypeByIdResponse = null;

		boolean isRequestValid = true;
		if (request == null || !request.isValid()) {
			isRequestValid = false;
			error = new MclError(-1004, "invalid request");
			locationTypeByIdResponse = new MclGetLocationTypeByIdResponse(null, null, error);
		}

		// If there is no error, Run request.
		if (isRequestValid) {
			LocationTypesByIdImpl locationTypesByIdImpl = new LocationTypesByIdImpl(configuration);
			try {
				locationTypesById = locationTypesByIdImpl.getLocationTypesById(request.getProviderId(), request.getCountryId(),
						(int) request.getCityId(), (int) request.getAreaId(), (int) request.getLocationTypeId());
			} catch (MclException e) {
				error = new MclError(e);
			}

			// Return response.
			HashMap<String, String> responseHeaders = null;
			if (locationTypesById != null) {
				responseHeaders = locationTypesById.getResponseHeaders();
				ArrayList<LocationTypeTypeDto> locationTypes = locationTypesById.getLocationTypes();
				// As in getLocationType, a null list from the DTO throws NullPointerException and
				// an empty one gives a zero-length array.
				mclLocationTypes = new MclLocationType[locationTypes.size()];
				int i = 0;
				for (LocationTypeTypeDto iter : locationTypes) {
					MclLocationType locationType = new MclLocationType();
					locationType.setIconUrl(iter.getIconURL());
					locationType.setId(iter.getLocationTypeID().intValue());
					locationType.setName(iter.getName());
					mclLocationTypes[i] = locationType;
					i++;
				}
			}
			locationTypeByIdResponse = new MclGetLocationTypeByIdResponse(mclLocationTypes, responseHeaders, error);
		}

		// Returns the field set just above: the mapped response on a valid request, otherwise the
		// -1004 response built during the check.
		return locationTypeByIdResponse;
	}
}
