package com.github.alreren.reactivex.cache
