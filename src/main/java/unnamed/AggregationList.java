/*
 * Wraps a list of DKAggregation values so they can be passed as one object.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKAggregation;

import java.util.ArrayList;
import java.util.List;

public class AggregationList {

    private List<DKAggregation> aggregations = new ArrayList<>();

    public AggregationList(List<DKAggregation> aggregations) {
        // The given reference replaces the empty default list, so a null argument stays null.
        this.aggregations = aggregations;
    }

    public List<DKAggregation> getAggregations() {
        return this.aggregations;
    }
}
