package com.dalvetix.dalvetixCustomer.webapi.apiresponse.validatesubscriber;

import com.dalvetix.dalvetixCustomer.webapi.apiresponse.APICommonRespMetaData;

/*
 * Metadata ("meta") of the validate-login response; on success responseCode carries the login
 * token
 */
public class ValidateSubscriberMetaResp extends APICommonRespMetaData {
}
