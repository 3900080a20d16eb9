/*
 * An event that describes a store filter by city. It holds a Type telling whether data is being
 * set or updated with a filter, an optional City, and both the full and filtered store lists. The
 * two-argument constructor leaves both lists null, and every field can be changed after creation
 * through setters.
 */
package com.lanrara.yaapshopping.event;

import com.lanrara.yaapshopping.beans.City;
import com.lanrara.yaapshopping.business.data.ListStore;

import java.util.List;

/**
 * Evento de filtrado de tiendas por ciudad
 */
public class FilterEvent {

    private Type type;
    private City city;
    private List<ListStore> allStores;
    private List<ListStore> filteredStores;

    /**
     * Delegates with null lists, so events built this way return null from getAllStores and
     * getFilteredStores.
     */
    public FilterEvent(Type type, City city) {
        this(type, city, null, null);
    }

    public FilterEvent(Type type, City city, List<ListStore> allStores, List<ListStore> filteredStores) {
        this.type = type;
        this.city = city;
        this.allStores = allStores;
        this.filteredStores = filteredStores;
    }

    @Override
    public String toString() {
        // A null city is left out entirely, so SET_DATA prints as "Type: 'SET_DATA', " with the
        // trailing comma and space kept. The store lists are never printed.
        return new StringBuilder()
                .append("Type: '").append(type).append("', ")
                .append(city == null ? "" : "City: '" + city + "'")
                .toString();
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public List<ListStore> getAllStores() {
        return allStores;
    }

    public void setAllStores(List<ListStore> allStores) {
        this.allStores = allStores;
    }

    public List<ListStore> getFilteredStores() {
        return filteredStores;
    }

    public void setFilteredStores(List<ListStore> filteredStores) {
        this.filteredStores = filteredStores;
    }

    public enum Type {
        SET_DATA,
        UPDATE_DATA_WITH_FILTER
    }

}
