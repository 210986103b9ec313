package com.daldenia.transport.driver.location
