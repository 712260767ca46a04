/*
 * Only turns a JSON string into a GatewayInfo via JsonBuilder. Its execute returns null for every
 * request, so no gateway data is fetched through the request delegate.
 */
package com.cynebex.icomfort.builder;

import com.cynebex.icomfort.model.GatewayInfo;
import com.cynebex.icomfort.restapi.AbstractCynebexWebRequest;
import com.cynebex.icomfort.restapi.ICynebexWebRequestDelegate;
import com.cynebex.icomfort.restapi.CynebexWebResult;
import com.prilero.androidshared.builder.JsonBuilder;

public class GatewayInfoBuilder extends BaseBuilder implements ICynebexWebRequestDelegate
{

    @Override
    public <T> CynebexWebResult<T> execute(AbstractCynebexWebRequest cignaWebRequest)
    {
        return null;
    }

    public GatewayInfo getGatewayInfoFromJson(String jsonGatewayInfo)
    {
        return JsonBuilder.fromJson(jsonGatewayInfo, GatewayInfo.class);
    }
}
