/*
 * Wraps a list, not a set, of DKAggregation values, and keeps order and duplicates as given.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKAggregation;

import java.util.ArrayList;
import java.util.List;

public class AggregationSet {

    private List<DKAggregation> aggregations = new ArrayList<>();

    public AggregationSet(List<DKAggregation> aggregations) {
        // Keeps the caller's list itself, so later changes to that list show through the getter.
        this.aggregations = aggregations;
    }

    public List<DKAggregation> getAggregations() {
        return this.aggregations;
    }
}
