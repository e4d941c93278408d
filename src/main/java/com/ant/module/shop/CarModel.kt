/*
 * Declares an empty model type that adds nothing to BaseModel.
 */
package com.ant.module.shop

import com.ant.base.BaseModel

class CarModel:BaseModel() {

}
