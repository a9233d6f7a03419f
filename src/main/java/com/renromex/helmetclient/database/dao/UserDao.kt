/*
 * Synchronous Room queries and writes on the user table, so they must run off the main thread.
 */
package com.renromex.helmetclient.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.renromex.helmetclient.database.User

@Dao
interface UserDao {
    @Query("SELECT * FROM user")
    fun getAll(): List<User>

    @Query("SELECT * FROM user WHERE name IS :name")
    fun findByName(name: String): User?

    @Query("SELECT * FROM User WHERE userId = :userId")
    fun loadAllById(userId: String): List<User>

    @Query("SELECT * FROM User WHERE userId IN (:userIds)")
    fun loadAllByIds(userIds: List<String>): List<User>

    /**
     * No conflict strategy is set, so a duplicate key aborts the insert with an exception.
     */
    @Insert
    fun insertAll(vararg users: User)

    @Delete
    fun delete(user: User)
}
